package androidx.databinding;

import android.view.View;

import com.talratix.vpn.fast.unblock.R;
import com.talratix.vpn.fast.unblock.databinding.ServicesItemBinding;

/**
 * Stand-in for the per-app mapper the data-binding compiler generates; DataBindingUtil creates it
 * in its static initializer. The only binding layout is services_item.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Any other layout id gets null: services_item is the only layout this mapper can bind.
        if (layoutId == R.layout.services_item) {
            return new ServicesItemBinding(component, view);
        }
        return null;
    }

    /**
     * Layouts with several root views are never mapped, so this always returns null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Every tag gives 0, so no tag resolves to a layout here.
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
