package obtalio;

import android.app.Activity;

import com.ly.multi.router.ContainerManager;

/**
 * A container of one Ly ad item: keeps the item picked and its video type, and is held by the
 * ContainerManager until destroyed.
 */
public abstract class AdContainerBase extends BaseContainer<Object> {

    protected VideoAdItem adItem;
    protected int videoType;

    public AdContainerBase(Activity activity) {
        super(activity);
        ContainerManager.getInstance().addContainer(this);
    }
}
