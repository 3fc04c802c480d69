package upload;

import android.content.Context;

import com.kg.v1.user.UploadTaskManager;
import com.yixia.upload.VSUploadCallback;
import com.yixia.upload.entities.VSUploadEntity;
import com.yixia.upload.entities.VSUploadVideoEntityImpl;

import java.io.File;
import java.util.List;

import account.UserManager;
import yixia.lib.core.exception.CodeException;
import yixia.lib.core.util.Device;

/**
 * The publish component ("component.bobo.upload", registered by the application): for the
 * signed-in user it hands the cover and video to {@link UploadTaskManager}, which uploads them to
 * the API server, and reports the outcome. Error 100: nobody is signed in, or the server says so.
 */
public class PublishComponent implements PublishProvider {

    public static final int ERROR_NEED_LOGIN = 100;
    /** The server's answer code for a request that needs a signed-in user. */
    private static final int SERVER_NEED_LOGIN = 401;

    @Override
    public void init(Context context) {
        // Nothing to set up: the uploads go to the API server that NetConfig names.
    }

    @Override
    public void publish(PublishEntity entity, final PublishCallback callback) {
        if (!UserManager.getInstance().isLoggedIn()) {
            callback.onPublishError(ERROR_NEED_LOGIN);
            return;
        }
        VSUploadVideoEntityImpl task = new VSUploadVideoEntityImpl();
        task.setOwnerId(UserManager.getInstance().getUserId());
        task.setTitle(entity.getTitle());
        task.setCoverPath(entity.getCover());
        task.setVideoPath(entity.getVideo());
        task.setCoverFileName(new File(entity.getCover()).getName());
        task.setVideoFileName(new File(entity.getVideo()).getName());
        task.setVideoWidth(entity.getWidth());
        task.setVideoHeight(entity.getHeight());
        task.setDuration(entity.getDuration());
        UploadTaskManager.getInstance().addUploadTask(task, new VSUploadCallback() {
            @Override
            public void onAdd(VSUploadEntity uploadEntity) {
            }

            @Override
            public void onAllTask(List<VSUploadEntity> uploadEntities) {
            }

            @Override
            public void onStart(VSUploadEntity uploadEntity) {
            }

            @Override
            public void onCanceled(VSUploadEntity uploadEntity) {
            }

            @Override
            public void onPaused(VSUploadEntity uploadEntity) {
            }

            @Override
            public void onSuccess(VSUploadEntity uploadEntity) {
                callback.onPublishSuccess();
            }

            @Override
            public void onProgress(VSUploadEntity uploadEntity, float progress) {
            }

            @Override
            public void onFailed(VSUploadEntity uploadEntity, CodeException exception) {
                callback.onPublishError(exception.code == SERVER_NEED_LOGIN ? ERROR_NEED_LOGIN : exception.code);
            }

            @Override
            public void onError(VSUploadEntity uploadEntity, CodeException exception) {
                callback.onPublishError(exception.code);
            }

            @Override
            public void onNetWorkChanged(Device.NetType netType) {
            }
        });
    }
}
