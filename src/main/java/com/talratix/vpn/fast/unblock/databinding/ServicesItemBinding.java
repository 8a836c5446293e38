/*
 * Binds one row of the services list: it keeps the row's name text and radio mark, and each rebind
 * writes the held ServiceLocation's name and chosen flag into them. Two dirty bits share one lock.
 * The constructor's call to invalidateAll sets 0x2, and setService sets 0x1. requestRebind then
 * schedules executeBindings, which takes and clears the bits and redraws when either is set.
 */
package com.talratix.vpn.fast.unblock.databinding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talratix.vpn.fast.unblock.R;

import app.services.ServiceLocation;

/**
 * Stand-in for the binding the data-binding compiler generates from layout services_item, whose
 * variable service (a ServiceLocation) gives the row's name and its chosen mark.
 */
public class ServicesItemBinding extends ViewDataBinding {
    public final TextView serviceName;
    public final RadioButton choiceMark;

    private ServiceLocation mService;
    /**
     * Starts with every bit set, so the binding counts as pending until its first pass.
     */
    private long mDirtyFlags = -1;

    public ServicesItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.serviceName = root.findViewById(R.id.serviceName);
        this.choiceMark = root.findViewById(R.id.choiceMark);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than or-ing may drop 0x1, but either bit leads to the same redraw.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    // No BR ids are generated in this build: the variable is set through setService only.
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    public void setService(ServiceLocation service) {
        this.mService = service;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    public ServiceLocation getService() {
        return mService;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Cleared under the lock before binding, so a setService that arrives mid-pass sets a
            // new bit and brings another pass.
            mDirtyFlags = 0;
        }
        ServiceLocation service = mService;
        if ((dirtyFlags & 0x3L) != 0) {
            // A null service gives an empty name and an unchecked mark.
            serviceName.setText(service != null ? service.getName() : null);
            choiceMark.setChecked(service != null && service.isChoice());
        }
    }
}
