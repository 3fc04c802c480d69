/*
 * Shows an ad's landing page in a web view inside the player, taking its title and URL from an ad
 * bean instead of the intent. The static helper finds or creates the one instance in a host
 * fragment's child manager under a fixed tag, hands it the bean, and shows it with a bottom slide
 * animation. The title bar's more button hides it rather than removing it, so the same instance is
 * found again next time. The root view is inflated once and kept, so later view creations reuse
 * it.
 */
package com.kg.v1.player.model;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirovex.ads.model.BbAdBean;
import com.kg.v1.webview.BbWebViewFragment;

import org.greenrobot.eventbus.EventBus;

import video.yixia.tv.bbfeedplayer.R;

/**
 * 描述：一键下载(导流)落地页(h5)，目前只用于 player 里。
 */
public class PlayerAdWebViewFragment extends BbWebViewFragment {



    @Override
    protected void resolveIntent() {
        // 数据由 setBbAdBean 设置，不从 intent 读取
    }

	public static final String TAG_AD_WEB_VIEW_FRAGMENT = "PlayerAdWebViewFragmentInPlayerDetails";

 	@Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
		// Views and the download ad view are set up only on the first inflation; a retained
		// mRootView is returned as is.
		if(mRootView == null) {
			mRootView = View.inflate(getContext(), R.layout.ui_base_play_webview_fragment, null);
			findViews(mRootView);
			initDownloadAdView();

		}
 		EventBus.getDefault().register(this);
		return mRootView;
    }



    @Override
 	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Routing this button through onClick makes it hide the fragment; every other click goes
		// to the base class.
		View moreButton = view.findViewById(R.id.title_more_tx);
		moreButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_more_tx) {
			hideSelf();
		} else {
			super.onClick(v);
		}
	}

    /**
     * 替代 resolveIntent()，根据 bean 读取数据
     * @param bbAdBean  广告Bean
     */
    public void setBbAdBean(BbAdBean bbAdBean) {
		this.bbAdBean = bbAdBean;
 		bbAdBean.setStatisticFromSource(34);

		title = bbAdBean.getCreative_title();
		// Reloads only when a URL was already set and the bean's URL differs. With loadUrl "a" and
		// a landing URL "b", loadUrl becomes "b" and, if the fragment is attached with a web view,
		// the page reloads and the download view is rebuilt; with the same "a" nothing reloads. A
		// first call with an empty loadUrl just stores the URL below. The bean is dereferenced, so
		// it must not be null.
		if(!TextUtils.isEmpty(loadUrl) && !loadUrl.equals(bbAdBean.getLanding_url())){
			loadUrl = bbAdBean.getLanding_url();
			if(isAdded() && mWebView != null){
				mWebView.loadUrl(replaceCommonParams(loadUrl));
				initDownloadAdView();
			}
		}
		if(TextUtils.isEmpty(loadUrl)){
			loadUrl = bbAdBean.getLanding_url();
		}
	}




    /**
     * Returns null without touching fragments when the host is not added. The bean is set before
     * the commit, so a new fragment already has its URL when its views are built;
     * commitAllowingStateLoss lets this run even after the host has saved its state.
     */
    public static PlayerAdWebViewFragment overrideRequestShowAdWebViewFragment(@IdRes int fragmentContainerViewId, Fragment hostFragment, PlayerAdWebViewFragment adWebViewFragment, BbAdBean bbAdBean) {
        if (hostFragment.isAdded()) {
            FragmentManager fm = hostFragment.getChildFragmentManager();
            if (adWebViewFragment == null) {
                Fragment fragment = fm.findFragmentByTag(TAG_AD_WEB_VIEW_FRAGMENT);
                if (fragment instanceof PlayerAdWebViewFragment) {
                    adWebViewFragment = (PlayerAdWebViewFragment) fragment;
                }
            }
            if(adWebViewFragment == null)
            {
				adWebViewFragment = new PlayerAdWebViewFragment();
				adWebViewFragment.setBbAdBean(bbAdBean);
				FragmentTransaction transaction = fm.beginTransaction();
				transaction.setCustomAnimations(R.anim.bottom_enter, R.anim.bottom_exit);
				transaction.replace(fragmentContainerViewId, adWebViewFragment,TAG_AD_WEB_VIEW_FRAGMENT);
				transaction.commitAllowingStateLoss();
			}else {
				adWebViewFragment.setBbAdBean(bbAdBean);
				FragmentTransaction	transaction = fm.beginTransaction();
				transaction.setCustomAnimations(R.anim.bottom_enter, R.anim.bottom_exit);
				transaction.show(adWebViewFragment);
				transaction.commitAllowingStateLoss();
			}
        } else {
            return null;
        }

		return adWebViewFragment;
	}

   public void hideSelf() {
	    try {
		    // Hiding keeps the instance under its tag for reuse; the catch absorbs failures such
		    // as a null fragment manager once detached.
		    FragmentTransaction	transaction = getFragmentManager().beginTransaction();
		    transaction.setCustomAnimations(R.anim.bottom_enter, R.anim.bottom_exit);
		    transaction.hide(this);
		    transaction.commitAllowingStateLoss();
	    }catch (Exception e){}

	}
}
