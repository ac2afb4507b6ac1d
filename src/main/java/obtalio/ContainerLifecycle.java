package obtalio;

import android.view.View;

/**
 * What a container is told as its ad is shown, clicked, closed, paused and resumed.
 */
public interface ContainerLifecycle {

    void onShowed();

    void onClicked(View v);

    void onClosed();

    void setPaused(int status);

    void resume();
}
