package obtalio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ly.http.HttpUtils;
import com.ly.multi.jiguang.JgBroadcastReceiver;
import com.ly.multi.router.LoadListener;
import com.ly.multi.router.VideoActivity;
import com.ly.multi.router.VideoListener;
import com.ly.common.utils.LogUtils;
import com.ly.multi.utils.utils.PermissionUtils;

import java.util.List;

/**
 * 视频广告类
 */
public class LyVideoContainer extends AdContainerBase implements VideoCallback {

    private boolean shown = false;

    private VideoListener videoListener;

    @Override
    public void initView(Object ad, LoadListener loadListener) {
        loadAd((List<VideoAdItem>) ad, loadListener);
    }

    public LyVideoContainer(Activity activity) {
        super(activity);
    }

    @Override
    public void show() {
        Intent intent = new Intent(activity, VideoActivity.class);
        Bundle bundle = new Bundle();

        switch (adItem.getType()) {
            case "SURFING":
                videoType = 1;
                break;
            case "DEEPLINK1":
                videoType = 3;
                break;
            case "DOWNLOAD":
                videoType = 2;
                break;
            case "DEEPLINK2":
                videoType = 3;
                break;
            default:
                break;
        }
        VideoCallbackRegistry.getInstance().register(this);
        JgBroadcastReceiver receiver = new JgBroadcastReceiver();
        receiver.setUrl(adItem.getUrlList().get(0));
        VideoInfoBuilder builder = new VideoInfoBuilder.Builder()
                .setVideoUrl(adItem.getVideoUrls().size() > 0 ? adItem.getVideoUrls().get(0) : "")
                .setTitle(adItem.getTitle())
                .setVideoId(videoId)
                .setDescription(adItem.getDesc())
                .setProgress(0)
                .setImageUrl(adItem.getImageUrl())
                .setIconUrl(adItem.getIconUrl())
                .setClickUrl(adItem.getClickUrl())
                .setPackageName(adItem.getPackageName())
                .setVideoType(videoType)
                .setLandingUrl(adItem.getLandingUrl())
                .setAppName(adItem.getAppName())
                .setAppIcon(adItem.getAppIcon())
                .setButtonText(adItem.getButtonText())
                .setUniqueId(getUniqueId())
                .setReceiverId(receiver.getReceiverId())
                .build();

        //构建intent中的bundle
        bundle.putSerializable("INTENT_VIDEO_SERIALIZ", builder);

        intent.putExtra("INTENT_VIDEO_BUNDLE", bundle);
        activity.startActivity(intent);

        shown = true;

    }

    /**
     * 加载数据入口
     *
     * @param adItems
     */
    public void loadAd(List<VideoAdItem> adItems, LoadListener listener) {
        //从列表中随机挑选一个广告对象
        int index = (int) (Math.random() * adItems.size());
        adItem = adItems.get(index);

        videoListener = listener instanceof VideoListener ? (VideoListener) listener : null;
        if (videoListener == null) {
            if (listener != null)
                listener.onLoadFailed("没有传入VideoListener的实例");
        } else {
            //检查权限
            PermissionUtils.checkWrite(activity, new VideoPermissionCallback(this, listener));
        }
    }


    /**
     * 暂停播放
     *
     * @param code
     */
    @Override
    public void setPaused(int code) {
        super.setPaused(code);
    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public void onVideoStart() {
        LogUtils.log("video onStart ");

        if (adItem.getEventList() != null && adItem.getEventList().size() > 0)
            LogUtils.log("play_percentage_url0", adItem.getEventList().get(0).toByteArray().toString());

        List<AdProto.Response.Ad.Tracking> eventList = adItem.getEventList();
        if (eventList != null) {
            for (int i = 0; i < eventList.size(); i++) {
                if (eventList.get(i).getEventType() == AdProto.Response.Ad.Tracking.EventType.VIDEO_START) {
                    HttpUtils.getInstance().get(eventList.get(i)
                            .getUrl(0)).enqueue(new VideoStartCallback(this));
                    break;
                }
            }
        }

    }

    @Override
    public void onVideoCompleted() {
        //视频播放完成
        videoListener.onCompleted();
        VideoCallbackRegistry.getInstance().unregister(this);
        LogUtils.log("video onCompleted ");
        List<AdProto.Response.Ad.Tracking> eventList = adItem.getEventList();
        if (eventList != null) {
            LogUtils.log("size", eventList.size());
            for (int i = 0; i < eventList.size(); i++) {
                if (eventList.get(i).getEventType() == AdProto.Response.Ad.Tracking.EventType.VIDEO_END) {
                    HttpUtils.getInstance().get(eventList.get(i)
                            .getUrl(0)).enqueue(new VideoEndCallback(this));
                    break;
                }
            }
        }
    }

    boolean progressSent = false;

    @Override
    public void onVideoProgress(int progress) {
        //判断进度
        if ((!progressSent) && progress >= 25) {
            progressSent = true;
            List<AdProto.Response.Ad.Tracking> eventList = adItem.getEventList();
            if (eventList != null) {
                LogUtils.log("onPlaysize", eventList.size());
                for (int i = 0; i < eventList.size(); i++) {
                    if (eventList.get(i).getEventType() == AdProto.Response.Ad.Tracking.EventType.VIDEO_PLAY_PERCENTAGE) {
                        AdProto.Response.Ad.Tracking percentage = eventList.get(i);
                        HttpUtils.getInstance()
                                .get(percentage.getPlayPercentage(0).getUrl(0))
                                .enqueue(new VideoProgressCallback(this));
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onVideoSkipped() {
        videoListener.onSkip();
    }

    String videoId = "";

}
