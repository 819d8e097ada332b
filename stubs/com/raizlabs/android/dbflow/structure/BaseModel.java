/* Stand-in for DBFlow's BaseModel (DBFlow is not served by any registry): save() inserts or updates by primary key, exists() counts by primary key. Holds no instance fields, since Gson parses subclasses too. */
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

@SuppressWarnings("unchecked")
public abstract class BaseModel {

    public void save() {
        getModelAdapter().save(this);
    }

    public boolean exists() {
        return getModelAdapter().exists(this);
    }

    private ModelAdapter<BaseModel> getModelAdapter() {
        return (ModelAdapter<BaseModel>) FlowManager.getModelAdapter(getClass());
    }
}
