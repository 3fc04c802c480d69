package sharing;

import android.app.Activity;

import com.smart.video.biz.model.ShareBean;
import com.smart.video.mine.share.CommonShareDialog;

/**
 * Opens the share sheet for a ShareBean.
 */
public class ShareManager {

    private static final ShareManager INSTANCE = new ShareManager();

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    /**
     * Builds and shows the share sheet over the activity and returns it.
     *
     * @param dialogType 0, the common bottom share sheet (the only kind there is)
     */
    public CommonShareDialog showShareDialog(Activity activity, int dialogType, ShareBean shareBean) {
        CommonShareDialog dialog = new CommonShareDialog.ShareDialogBuilder(activity).setShareBean(shareBean).build();
        dialog.show();
        return dialog;
    }
}
