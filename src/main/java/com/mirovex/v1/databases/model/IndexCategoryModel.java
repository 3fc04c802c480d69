/*
 * Caches pages of a home list as database rows, each keyed by a category id and holding one
 * serialized ResultWrapper<MediaListData> JSON string and a cacheIndex slot number. save,
 * saveNewData and updateCategory renumber slots in memory, sort rows by cacheIndex descending and
 * write them back. The deleteDataByCacheSize variants trim rows whose slot exceeds a limit taken
 * from getCacheSize. operationVideoUpdateCacheData and deleteAdData load matching rows, rewrite
 * their JSON through updateCategoryModel or deleteCacheAdNew, and update each row in place.
 */
package com.mirovex.v1.databases.model;

import android.text.TextUtils;

import cache.CacheConfig;

import com.mirovex.v1.model.ResultWrapper;
import com.mirovex.v3.model.MediaListData;
import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaRelation;
import com.mirovex.v3.model.media.BbMediaStat;
import com.mirovex.v3.model.media.BbMediaUser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.x_2;
import com.raizlabs.android.dbflow.structure.BaseModel;

import database.AppDatabase;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import tv.yixia.component.third.net.utils.GsonWrapper;

import video.yixia.tv.lab.logger.DebugLog;

/**
 * 用作主页列表的缓存
 *
 */
public class IndexCategoryModel extends BaseModel {
	private String cateId;
	/**
	 * Raw JSON of one ResultWrapper<MediaListData> page; updateCategory uses the empty string to
	 * mark placeholder or displaced slots, which it then deletes.
	 */
	private String cateData;
	/**
	 * Slot number of this page within its category; queries use two bound pairs, 1 with max and
	 * max+1 with max*2, where max comes from getCacheSize.
	 */
	private int cacheIndex;

	/**
	 * Row id; the batch write callbacks update a model whose _id is above zero and save any other
	 * model as a new row.
	 */
	private int _id;

	private static final String TAG="IndexCategoryModel";
	/**
	 * Category id whose suffix selects the follow cache size in getCacheSize;
	 * operationVideoUpdateCacheData also passes it into its row query.
	 */
	private static String FOLLOW_CATE_ID="257";

	public String getCateId() {
		return cateId;
	}

	public void setCateId(String cateId) {
		this.cateId = cateId;
	}

	public String getCateData() {
		return cateData;
	}

	public void setCateData(String cateData) {
		this.cateData = cateData;
	}

	public int getCacheIndex() {
		return cacheIndex;
	}

	public void setCacheIndex(int cacheIndex) {
		this.cacheIndex = cacheIndex;
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}


	/**
	 * Action codes passed as actionType to operationVideoUpdateCacheData and switched on in
	 * updateCategoryModel.
	 */
	public static final int FAVORITE_EVENT = 1;
	public static final int FOLLOW_EVENT = 2;
	public static final int UP_DOWN_EVENT = 3;
	public static final int DISLIKE_EVENT = 4;
	public static final int COMMENT_EVENT = 5;

	/**
	 * 操作关注，赞等，后同时操作缓存
	 */
	static public void operationVideoUpdateCacheData(String videoId,String userId,String adCreativeId,int actionType,boolean isVerifyNum,String actionValue ){
		if (DebugLog.isDebug()){
			DebugLog.i(TAG,"videoId = "+videoId+" ,userId = "+userId+" ,actionType = "+actionType+" ,actionValue = "+actionValue);
		}
		// 按 id 匹配缓存 JSON 的 LIKE 条件
		String _userId = "";
		// The first non-empty id among videoId, userId and adCreativeId picks the JSON key to
		// match, wrapped in % on both sides; for videoId 42 the pattern is %"videoId":"42"%. If
		// all three are empty the pattern stays the empty string.
		if (!TextUtils.isEmpty(videoId)){
			_userId = "%\"videoId\":\"$\"%".replace("$",videoId);
		}else
			if (!TextUtils.isEmpty(userId)){
				_userId = "%\"userId\":\"$\"%".replace("$",userId);
			}else
				if (!TextUtils.isEmpty(adCreativeId)){
					_userId = "%\"adCreativeId\":\"$\"%".replace("$",adCreativeId);
				}
		List<IndexCategoryModel> categoryModels
				= x_2.a(new gb.a_2[0])
						.a(IndexCategoryModel.class)
						.a(IndexCategoryModel_Table.cateData.b(_userId).e(FOLLOW_CATE_ID)).d();
		if (!categoryModels.isEmpty()){
			if (DebugLog.isDebug()){
				DebugLog.i(TAG,"categoryModels.size() = "+categoryModels.size());
			}
			// Each matched row has its JSON rewritten by updateCategoryModel and is written back
			// with update(), one row at a time.
			for (IndexCategoryModel categoryModel:categoryModels){
				categoryModel.setCateData(updateCategoryModel(categoryModel.getCateData(),videoId, userId,actionType,isVerifyNum,actionValue));
				categoryModel.update();
			}
		}else{
			if (DebugLog.isDebug()){
				DebugLog.i(TAG,"oh，my god there is no match result ！！！");
			}
		}
	}

	/**
	 * Applies one user action to a cached page's JSON and returns the new JSON. The input comes
	 * back unchanged when its code is not "A0000", when data or items are null, or when any
	 * exception is thrown, such as a count string that is not an integer; empty input returns the
	 * empty string.
	 */
	@SuppressWarnings("ConstantConditions")
	private static String updateCategoryModel(String cateDataStr, String videoId, String userId, int actionType, boolean isVerifyNum, String actionValue) {
		if (TextUtils.isEmpty(cateDataStr)) {
			return "";
		}

		Type cateDataType = new TypeToken<ResultWrapper<MediaListData>>() {
		}.getType();
		Gson cateDataGson = GsonWrapper.buildGson();
		try {
			ResultWrapper<MediaListData> cateData = cateDataGson.fromJson(cateDataStr, cateDataType);
			if (!TextUtils.equals(cateData.getCode(), "A0000")) {
				return cateDataStr;
			}

			MediaListData mediaListData = cateData.getData();
			if (mediaListData == null || mediaListData.getItems() == null) {
				return cateDataStr;
			}

			List<BbMediaItem> items = mediaListData.getItems();

			for (int i = 0; i < items.size(); i++) {
				BbMediaItem item = items.get(i);

				BbMediaUser currentUser = item == null ? null : item.getUser();
				BbMediaStat currentStat = item == null ? null : item.getStat();
				BbMediaRelation currentRelation = item == null ? null : item.getRelation();

				// A follow action is applied to each item whose user id equals userId, whatever
				// its videoId, and skips the video handling for that item; actionValue "1" sets
				// followed, any other value clears it.
				if (currentRelation!=null&&  !TextUtils.isEmpty(userId) &&currentUser != null && userId.equals(currentUser.getUserId())&&actionType == FOLLOW_EVENT){
					currentRelation.setFollowed("1".equals(actionValue));
					continue;
				}

				// Only the first item whose videoId matches is changed, because the loop breaks
				// after it; FOLLOW_EVENT alone keeps scanning so that all items of the followed
				// user are reached.
				if (TextUtils.equals(videoId, item.getVideoId())) {
					switch (actionType) {
						case IndexCategoryModel.FAVORITE_EVENT:
							if (currentRelation != null) {
								currentRelation.setFavorite("1".equals(actionValue)?true:false);
							}
							break;
						case IndexCategoryModel.FOLLOW_EVENT:
							break;
					case IndexCategoryModel.UP_DOWN_EVENT:
							// actionValue "1" adds an up vote and sets state 1, "-1" removes one,
							// "2" adds a down vote and sets state 2, "-2" removes one; both
							// removals reset the state to 0. Any other value changes nothing.
							if (!TextUtils.isEmpty(actionValue)){
								if ("1".equals(actionValue)){
									if (currentStat != null) {
										int temp = Integer.valueOf(currentStat.getUpCount());
										currentStat.setUpCount(String.valueOf(++temp));
									}
									if (currentRelation != null) {
										currentRelation.setUpDownState(1);
									}
								}else if ("-1".equals(actionValue)){
									if (currentStat != null) {
										int temp = Integer.valueOf(currentStat.getUpCount());
										currentStat.setUpCount(String.valueOf(--temp));
									}
									if (currentRelation != null) {
										currentRelation.setUpDownState(0);
									}
								}else if ("2".equals(actionValue)){
									if (currentStat != null) {
										int temp = Integer.valueOf(currentStat.getDownCount());
										currentStat.setDownCount(String.valueOf(++temp));
									}
									if (currentRelation != null) {
										currentRelation.setUpDownState(2);
									}
								}else if ("-2".equals(actionValue)){
									if (currentStat != null) {
										int temp = Integer.valueOf(currentStat.getDownCount());
										currentStat.setDownCount(String.valueOf(--temp));
									}
									if (currentRelation != null) {
										currentRelation.setUpDownState(0);
									}
								}
							}
							break;
						case IndexCategoryModel.DISLIKE_EVENT://remove
							// Removing at index i inside the loop is only done once, since the
							// break after the switch ends the loop before the shifted list is read
							// again.
							items.remove(i);
							break;
						case COMMENT_EVENT: {
							// With isVerifyNum the comment count rises by one; otherwise it falls
							// by one but is floored at zero, so "5" becomes "4" and "0" stays "0".
							String commentSize = currentStat == null ? "0" : currentStat.getCommentCount();
							if (currentStat != null) {
								currentStat.setCommentCount(String.valueOf(isVerifyNum ? (Integer.valueOf(commentSize) + 1) : (Integer.valueOf(commentSize) - 1 >= 0 ? Integer.valueOf(commentSize) - 1 : 0)
								));
							}
							break;
						}
						default:
							break;
					}
					if(FOLLOW_EVENT == actionType)
						continue;
					if (DebugLog.isDebug()){
						DebugLog.i(TAG,"Bing go，match result，so we can break current page "+i);
					}
					break;
				}
			}

			// The edited item list is set back into the wrapper and the whole wrapper is
			// re-serialized with the same Gson instance used to parse it.
			mediaListData.setItems(items);
			cateData.setData(mediaListData);
			String _cateData = cateDataGson.toJson(cateData);

			return _cateData;
		} catch (Throwable th) {
			th.printStackTrace();
			DebugLog.e(TAG,"updateCategoryModel=="+th.toString());
		}
		return cateDataStr;
	}
	/**
	 * 删除广告数据
	 */
	private static void deleteCacheAdNew(IndexCategoryModel categoryModel) {
		// Replaces the page's ad item list with an empty list and updates the row; a page whose
		// code is not "A0000" or whose data is null is left as it is, and any exception is only
		// printed.
		String cateDataStr = categoryModel.getCateData();
		Type cateDataType = new TypeToken<ResultWrapper<MediaListData>>() {}.getType();
		Gson cateDataGson = GsonWrapper.buildGson();
		try {
			ResultWrapper<MediaListData> cateData = cateDataGson.fromJson(cateDataStr, cateDataType);
			if (!TextUtils.equals(cateData.getCode(), "A0000")) {
				return;
			}
			MediaListData mediaListData = cateData.getData();
			if (mediaListData != null){
				mediaListData.setAdItems(new ArrayList<>());
				cateData.setData(mediaListData);

				String _cateData = cateDataGson.toJson(cateData);
				categoryModel.setCateData(_cateData);
				categoryModel.update();
			}
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}

	/**
	 * Strips ad items from the rows of cateId fetched with cacheIndex bounds 1 and getCacheSize,
	 * skipping rows whose data is empty.
	 */
	public static void deleteAdData(String cateId){
		int cacheSize = getCacheSize(cateId);
		List<IndexCategoryModel> cacheCategoryModels = x_2.a(new gb.a_2[0])
				.a(IndexCategoryModel.class)
				.a(IndexCategoryModel_Table.cateId.a(cateId),
						IndexCategoryModel_Table.cacheIndex.g(1),
						IndexCategoryModel_Table.cacheIndex.i(cacheSize))
				.a(IndexCategoryModel_Table.cacheIndex, true).d();
		for (IndexCategoryModel categoryModel: cacheCategoryModels){
			if (!TextUtils.isEmpty(categoryModel.getCateData())){
				deleteCacheAdNew(categoryModel);
			}
		}
	}

	/**
	 * Picks the follow cache size for ids ending in FOLLOW_CATE_ID and the default size for all
	 * other ids, including null.
	 */
	public static int getCacheSize(String cateId){
		return cateId!=null&&cateId.endsWith(FOLLOW_CATE_ID)? CacheConfig.getFollowCacheSize():CacheConfig.getDefaultCacheSize();
	}

	/**
	 * Stores a fresh first page for cateId in slot 1. When more rows exist than the cache size,
	 * deleteDataByCacheSize trims them first and the rows are read again; the first row of the
	 * list is then overwritten, or a new row is saved if none remain, so this call adds at most
	 * one row.
	 */
	public static void saveNewData(String cateId,String cateData){
		int cacheSize = getCacheSize(cateId);
		List<IndexCategoryModel> cacheCategoryModels = x_2.a(new gb.a_2[0])
				.a(IndexCategoryModel.class)
				.a(IndexCategoryModel_Table.cateId.a(cateId))
				.a(IndexCategoryModel_Table.cacheIndex, true).d();
		if (DebugLog.isDebug()){
			DebugLog.i(TAG,"saveNewData categoryModels = "+cacheCategoryModels.size()+" ,cateId = "+cateId);
		}
		if (cacheCategoryModels.size()>cacheSize){
			deleteDataByCacheSize(cateId,false);
			cacheCategoryModels = x_2.a(new gb.a_2[0])
					.a(IndexCategoryModel.class)
					.a(IndexCategoryModel_Table.cateId.a(cateId))
					.a(IndexCategoryModel_Table.cacheIndex, true).d();
			if (DebugLog.isDebug()){
				DebugLog.i(TAG,"saveNewData after delete size = " + cacheCategoryModels.size()+" ,cateId = "+cateId);
			}
		}
		if (cacheCategoryModels.size() == 0){
			IndexCategoryModel categoryModel = new IndexCategoryModel();
			categoryModel.setCateData(cateData);
			categoryModel.setCateId(cateId);
			categoryModel.setCacheIndex(1);
			categoryModel.save();
			if (DebugLog.isDebug()){
				DebugLog.i(TAG,"saveNewData cateId = "+cateId);
			}
		}else {
			IndexCategoryModel oldCategoryModel = cacheCategoryModels.get(0);
			oldCategoryModel.setCateData(cateData);
			oldCategoryModel.setCacheIndex(1);
			oldCategoryModel.update();
			if (DebugLog.isDebug()){
				DebugLog.i(TAG,"saveNewData refresh update cateId = "+cateId);
			}
		}
	}

	/**
	 * Moves the rows stored under category id "1" to category id "261" by updating each row in
	 * place.
	 */
	public static void syncOldMainCateId2New(){
		int oldCateId = 1;
		List<IndexCategoryModel> categoryModels = x_2.a(new gb.a_2[0])
				.a(IndexCategoryModel.class)
				.a(IndexCategoryModel_Table.cateId.a(String.valueOf(oldCateId)))
				.d();
		if (!categoryModels.isEmpty()){
			for (IndexCategoryModel categoryModel:categoryModels){
				categoryModel.setCateId("261");
				categoryModel.update();
			}
		}
	}

	/**
	 * Removes all rows of cateId when delete is true or the cache size is zero. Otherwise it acts
	 * only when the row count exceeds the size, and then removes rows whose cacheIndex is above
	 * the size.
	 */
	public static void deleteDataByCacheSize(String cateId,boolean delete){
		final List<IndexCategoryModel> cacheModels = x_2.a(new gb.a_2[0])
				.a(IndexCategoryModel.class)
				.a(IndexCategoryModel_Table.cateId.a(cateId))
				.d();
		final int max = getCacheSize(cateId);
		if (max == 0||delete){
			FlowManager.c(AppDatabase.class)
					.a(new gh.h_2.a_2<>(new gh.h_2.c_2<IndexCategoryModel>() {
						@Override
						public void a(IndexCategoryModel model, gg.i_2 wrapper) {
							model.delete();
						}
					}).a(cacheModels).a()).a().h();
		}else {
			int cacheCount = cacheModels.size();
			if (DebugLog.isDebug()){
				DebugLog.i(TAG,"deleteDataByCacheSize cateId = "+cateId+" ,cacheCount = "+cacheCount+" ,max = "+max);
			}
			if (cacheCount>max){
				List<IndexCategoryModel> deleteModels = new ArrayList<>();
				for (IndexCategoryModel model:cacheModels){
					if (DebugLog.isDebug()){
						DebugLog.i(TAG,"deleteDataByCacheSize deleteModels cateId = "+cateId+" ,cacheIndex = "+model.cacheIndex);
					}
					if (model.cacheIndex>max){
						deleteModels.add(model);
					}
				}
				if (DebugLog.isDebug()){
					DebugLog.i(TAG,"deleteDataByCacheSize deleteModels cateId = "+cateId+" ,deleteModels.size() = "+deleteModels.size());
				}
				// If every row is above the limit, the first one in the list is kept so the
				// category is not emptied; with max 2 and rows at slots 3 and 4, only one of them
				// is deleted.
				if (deleteModels.size()>0&&deleteModels.size()==cacheCount){
					deleteModels.remove(0);
				}
				if (DebugLog.isDebug()){
					DebugLog.i(TAG,"deleteDataByCacheSize after remove deleteModels cateId = "+cateId+" ,deleteModels.size() = "+deleteModels.size());
				}
				FlowManager.c(AppDatabase.class)
						.a(new gh.h_2.a_2<>(new gh.h_2.c_2<IndexCategoryModel>() {
							@Override
							public void a(IndexCategoryModel model, gg.i_2 wrapper) {
								model.delete();
							}
						}).a(deleteModels).a()).a().h();
			}
		}
	}
	/**
	 *
	 * @param loadMore 是否为加载更多
	 */
	public static void save(String cateId,String categoryData,boolean loadMore){
		// Adds one page among the rows fetched with cacheIndex bounds max+1 and max*2. A normal
		// save gives it the next slot after them, so max 3 with two rows gives slot 6, and adds
		// nothing when max rows are already there. With loadMore each fetched slot moves up by one
		// and the new page takes slot max+1, reusing the row at list position max-1 when the list
		// is full.
		IndexCategoryModel categoryModel = new IndexCategoryModel();
		categoryModel.setCateData(categoryData);
		categoryModel.setCateId(cateId);

		int max = getCacheSize(cateId);

		List<IndexCategoryModel> cacheCategoryModels = x_2.a(new gb.a_2[0])
				.a(IndexCategoryModel.class)
				.a(IndexCategoryModel_Table.cateId.a(cateId),
						IndexCategoryModel_Table.cacheIndex.g(max+1),
						IndexCategoryModel_Table.cacheIndex.i(max*2))
				.a(IndexCategoryModel_Table.cacheIndex, true).d();
		if (loadMore){
			for (IndexCategoryModel _model:cacheCategoryModels){
				_model.cacheIndex++;
			}
			if (cacheCategoryModels.size()<max){
				categoryModel.setCacheIndex(max+1);
				cacheCategoryModels.add(categoryModel);
			}else {
				IndexCategoryModel oldModel = cacheCategoryModels.get(max-1);
				oldModel.setCateId(cateId);
				oldModel.setCateData(categoryData);
				oldModel.setCacheIndex(max+1);
			}

		}else {
			if (cacheCategoryModels.size()<max){
				categoryModel.setCacheIndex(cacheCategoryModels.size()+max+1);
				cacheCategoryModels.add(categoryModel);
			}
		}

		// Rows are sorted by cacheIndex descending (right minus left) before the batch writes
		// them; rows with _id above zero are updated and the rest saved.
		Collections.sort(cacheCategoryModels, new Comparator() {
			public int compare(Object o1, Object o2) {
				return compareByCacheIndexDesc((IndexCategoryModel) o1, (IndexCategoryModel) o2);
			}
			int compareByCacheIndexDesc(IndexCategoryModel l, IndexCategoryModel r) {
				return r.cacheIndex - l.cacheIndex;
			}
		});

		FlowManager.c(AppDatabase.class)
				.a(new gh.h_2.a_2<>(new gh.h_2.c_2<IndexCategoryModel>() {
					@Override
					public void a(IndexCategoryModel model, gg.i_2 wrapper) {
						if (model.get_id() > 0) {
							model.update();
						} else {
							model.save();
						}
					}
				}).a(cacheCategoryModels).a()).a().h();
	}

	/**
	 * 缓存刷新
	 */
	public static void updateCategory(String cateId) {
		// Promotes pages from the upper slots (bounds max+1 and max*2) to the front slots and
		// pushes the displaced front pages out. A cache size of zero does nothing.
		int max = getCacheSize(cateId);
		if (max == 0){
			return;
		}

		List<IndexCategoryModel> cacheCategoryModels = x_2.a(new gb.a_2[0])
				.a(IndexCategoryModel.class)
				.a(IndexCategoryModel_Table.cateId.a(cateId),
						IndexCategoryModel_Table.cacheIndex.g(max+1),
						IndexCategoryModel_Table.cacheIndex.i(max*2))
				.a(IndexCategoryModel_Table.cacheIndex, true).d();
		List<IndexCategoryModel> newCacheCategoryModels = x_2.a(new gb.a_2[0])
				.a(IndexCategoryModel.class)
				.a(IndexCategoryModel_Table.cateId.a(cateId),
						IndexCategoryModel_Table.cacheIndex.g(1),
						IndexCategoryModel_Table.cacheIndex.i(max))
				.a(IndexCategoryModel_Table.cacheIndex, true).d();
		// newSize counts upper rows with non-empty data; these become the new front pages, so it
		// should not exceed max.
		int newSize = 0;
		for (IndexCategoryModel newModel:cacheCategoryModels){
			if (!TextUtils.isEmpty(newModel.getCateData())){
				newSize++;
			}
		}
		int newCacheSize = newCacheCategoryModels.size();
		// Placeholders with empty data pad the front list to max rows, numbered after the existing
		// ones; with max 3 and two rows the placeholder gets slot 3.
		if (newCacheSize<max){//新数据不足 补全
			for (int i=0;i<max-newCacheSize;i++){
				IndexCategoryModel newModel = new IndexCategoryModel();
				newModel.setCateData("");
				newModel.setCateId(cateId);
				newModel.setCacheIndex(i+newCacheSize+1);
				newCacheCategoryModels.add(newModel);
			}
		}
		// With no non-empty upper rows nothing is written, so the placeholders built above are
		// discarded.
		if (newSize == 0){
			return;
		}
		// The first max-newSize front rows move up by newSize. Trace with max 3, newSize 1 and
		// front rows at slots 1, 2, 3 in list order: the first two become 2 and 3, and the third
		// is handled in the next loop.
		for (int i=0;i<max-newSize;i++){
			if (i<newCacheCategoryModels.size()){
				IndexCategoryModel oldModelData = newCacheCategoryModels.get(i);
				oldModelData.setCacheIndex(oldModelData.getCacheIndex()+newSize);
			}
		}
		// The first newSize upper rows take slots 1 to newSize, and the front row at list position
		// i+max-newSize has its data cleared and its slot raised by max; in the trace slot 3
		// becomes 6.
		for (int i=0;i<newSize;i++){
			IndexCategoryModel newModelData = cacheCategoryModels.get(i);
			newModelData.setCacheIndex(i+1);

			if (i<newCacheCategoryModels.size()) {
				IndexCategoryModel oldModelData = newCacheCategoryModels.get(i + max - newSize);
				oldModelData.setCateData("");
				oldModelData.setCacheIndex(oldModelData.getCacheIndex() + max);
			}
		}

		// Both lists are sorted by cacheIndex descending and then written, upper rows first, each
		// row updated or saved by its _id.
		Collections.sort(cacheCategoryModels, new Comparator() {
			public int compare(Object o1, Object o2) {
				return compareByCacheIndexDesc((IndexCategoryModel) o1, (IndexCategoryModel) o2);
			}
			int compareByCacheIndexDesc(IndexCategoryModel l, IndexCategoryModel r) {
				return r.cacheIndex - l.cacheIndex;
			}
		});
		Collections.sort(newCacheCategoryModels, new Comparator() {
			public int compare(Object o1, Object o2) {
				return compareByCacheIndexDesc((IndexCategoryModel) o1, (IndexCategoryModel) o2);
			}
			int compareByCacheIndexDesc(IndexCategoryModel l, IndexCategoryModel r) {
				return r.cacheIndex - l.cacheIndex;
			}
		});

		FlowManager.c(AppDatabase.class)
				.a(new gh.h_2.a_2<>(new gh.h_2.c_2<IndexCategoryModel>() {
					@Override
					public void a(IndexCategoryModel model, gg.i_2 wrapper) {
						if (model.get_id() > 0) {
							model.update();
						} else {
							model.save();
						}
					}
				}).a(cacheCategoryModels).a()).a().h();
		FlowManager.c(AppDatabase.class)
				.a(new gh.h_2.a_2<>(new gh.h_2.c_2<IndexCategoryModel>() {
					@Override
					public void a(IndexCategoryModel model, gg.i_2 wrapper) {
						if (model.get_id() > 0) {
							model.update();
						} else {
							model.save();
						}
					}
				}).a(newCacheCategoryModels).a()).a().h();
		// Rows left with empty data inside the upper slot bounds, such as the front rows cleared
		// above, are fetched and deleted last, after both lists are written.
		List<IndexCategoryModel> deleteCategoryModels = x_2.a(new gb.a_2[0])
				.a(IndexCategoryModel.class)
				.a(IndexCategoryModel_Table.cateId.a(cateId),
						IndexCategoryModel_Table.cateData.a(""),
						IndexCategoryModel_Table.cacheIndex.g(max+1),
						IndexCategoryModel_Table.cacheIndex.i(max*2))
				.a(IndexCategoryModel_Table.cacheIndex, true).d();
		FlowManager.c(AppDatabase.class)
				.a(new gh.h_2.a_2<>(new gh.h_2.c_2<IndexCategoryModel>() {
					@Override
					public void a(IndexCategoryModel model, gg.i_2 wrapper) {
						model.delete();
					}
				}).a(deleteCategoryModels).a()).a().h();
	}

	/**
	 * Works like deleteDataByCacheSize, except that above the size only rows with cacheIndex above
	 * max*2 are deleted, and no row is kept back when all of them qualify.
	 */
	public static void deleteDataByCacheSize4Follow(String cateId,boolean delete){
		final List<IndexCategoryModel> cacheModels = x_2.a(new gb.a_2[0])
				.a(IndexCategoryModel.class)
				.a(IndexCategoryModel_Table.cateId.a(cateId))
				.d();
		final int max = getCacheSize(cateId);
		if (max == 0||delete){
			FlowManager.c(AppDatabase.class)
					.a(new gh.h_2.a_2<>(new gh.h_2.c_2<IndexCategoryModel>() {
						@Override
						public void a(IndexCategoryModel model, gg.i_2 wrapper) {
							model.delete();
						}
					}).a(cacheModels).a()).a().h();
		}else {
			int cacheCount = cacheModels.size();
			if (DebugLog.isDebug()){
				DebugLog.i(TAG,"deleteDataByCacheSize cateId = "+cateId+" ,cacheCount = "+cacheCount+" ,max = "+max);
			}
			if (cacheCount>max){
				List<IndexCategoryModel> deleteModels = new ArrayList<>();
				for (IndexCategoryModel model:cacheModels){
					if (DebugLog.isDebug()){
						DebugLog.i(TAG,"deleteDataByCacheSize deleteModels cateId = "+cateId+" ,cacheIndex = "+model.cacheIndex);
					}
					if (model.cacheIndex>max*2){
						deleteModels.add(model);
					}
				}
				FlowManager.c(AppDatabase.class)
						.a(new gh.h_2.a_2<>(new gh.h_2.c_2<IndexCategoryModel>() {
							@Override
							public void a(IndexCategoryModel model, gg.i_2 wrapper) {
								model.delete();
							}
						}).a(deleteModels).a()).a().h();
			}
		}
	}
}
