package obtalio;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ly.http.HttpUtils;
import com.ly.multi.router.Container;
import com.ly.multi.router.ContainerManager;
import com.ly.multi.router.DownloadService;
import com.ly.multi.router.LoadListener;
import com.ly.multi.router.RouterBroadcastReceiver;
import com.ly.multi.router.WebViewActivity;
import com.ly.multi.utils.utils.PermissionUtils;
import com.ly.common.utils.ScreenUtils;

import java.io.File;
import java.io.IOException;

public abstract class BaseContainer<T> implements Container<T>, ContainerLifecycle {

    protected Intent serviceIntent;
    protected ServiceConnection serviceConnection;
    protected DownloadService.DownloadBinder downloadBinder;

    protected Object tag = "tag";
    protected boolean paused = false;

    protected Activity activity;
    protected ViewGroup rootView;


    /**
     * 唯一显示广告信息入口
     */

    @Override
    public void show() {
        ViewGroup window = (ViewGroup) activity.getWindow().getDecorView();
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        window.addView(rootView);
        onShowed();
    }

    public void setRootView(ViewGroup rootView) {
        this.rootView = rootView;
    }

    /**
     * 关闭广告，取消网络请求并移除视图
     */
    @Override
    public void close() {
        onClosed();
        cancelNet();
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /**
     * 移除ContainerManager中的引用
     * 当用户调用此方法时，表示用户不再使用此广告对象，应从ContainerManager中移除引用
     */
    @Override
    public void destroy() {
        close();
        if (rootView != null) {
            rootView.removeAllViews();
        }
        ContainerManager.getInstance().removeContainer(this);
    }

    @Override
    public void cancelNet() {
        HttpUtils.getInstance().cancelByTag(tag);
    }

    @Override
    public void onShowed() {

    }

    @Override
    public Object getTag() {
        if (tag == null) {
            tag = "tag";
        }
        return tag;
    }

    @Override
    public void setTag(Object t) {
        if (t != null) {
            this.tag = t;
        }
    }

    @Override
    public void onClosed() {

        if (serviceIntent != null) {
            activity.unbindService(serviceConnection);
            activity.stopService(serviceIntent);
            serviceIntent = null;
        }
    }

    @Override
    public void onClicked(View v) {

    }

    @Override
    public ViewGroup getRootView() {
        return rootView;
    }

    @Override
    public void initView(T ad, LoadListener loadListener) {

    }

    public BaseContainer(Activity activity) {
        this.activity = activity;
    }

    //打开落地页
    protected void openWebPage(String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("INTENT_WEBVIEW_URL", url);
        activity.startActivity(intent);
    }


    /**
     * 检查写权限后交给回调处理
     *
     * @param url
     * @param receiver
     */
    protected void registerReceiver(String url, RouterBroadcastReceiver receiver) {
        //如果当前页面被关闭或者暂停则不处理
        if (paused) {
            return;
        }
        PermissionUtils.checkWrite(activity, new WebDownloadCallback(this, receiver, url));

    }

    //缓存视频,返回sd卡目录的文件地址
    public String cacheVideo(String videoUrl, String appName, LoadListener listener) {
        //拼接文件名 视频地址的文件名 加上传入的后缀
        String fileName = videoUrl.substring(videoUrl.lastIndexOf("/") + 1) + "." + appName;
        String cacheFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "MultiDataAdSdk";
        String fileAddress = cacheFolder + File.separator + fileName;
        //创建文件
        try {
            if (!isInsideFolder(new File(cacheFolder), new File(fileAddress))) {
                listener.onLoadFailed("视频缓存失败,无法创建文件");
                return "";
            }
            FileHelper.createFile(fileAddress);
        } catch (IOException e) {
            e.printStackTrace();
            listener.onLoadFailed("视频缓存失败,无法创建文件");
            return "";
        }
        //开始下载，缓存视频
        Toast.makeText(activity, "正在加载视频...", Toast.LENGTH_SHORT).show();

        HttpUtils.getInstance().get(videoUrl).enqueue(new VideoDownloadCallback(this, fileAddress, listener));

        return fileAddress;
    }

    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    @Override
    public void resume() {
        paused = false;
    }

    /**
     * 广告不显示
     * paused为true
     *
     * @param status
     */
    @Override
    public void setPaused(int status) {
        this.paused = true;
    }

    /**
     * 返回广告对象的hashcode
     *
     * @return
     */
    @Override
    public String getUniqueId() {

        return String.valueOf(hashCode());
    }

    public int getScreenWidth() {
        return ScreenUtils.getScreenWidth(activity);
    }

    public int getScreenHeight() {
        return ScreenUtils.getScreenHeight(activity);
    }
}
