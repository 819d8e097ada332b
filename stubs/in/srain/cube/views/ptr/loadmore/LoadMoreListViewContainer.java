/* Stand-in for ultra-ptr's in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer (that package is
   not served): hands on to cube-sdk's in.srain.cube.views.loadmore.LoadMoreListViewContainer (its
   first child is the ListView), adding the names used here: useDefaultFooter (cube-sdk calls it
   useDefaultHeader, which adds the default footer) and a setLoadMoreHandler for this package's handler. */
package in.srain.cube.views.ptr.loadmore;

import android.content.Context;
import android.util.AttributeSet;

public class LoadMoreListViewContainer extends in.srain.cube.views.loadmore.LoadMoreListViewContainer implements LoadMoreContainer {

    public LoadMoreListViewContainer(Context context) {
        super(context);
    }

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void useDefaultFooter() {
        useDefaultHeader();
    }

    public void setLoadMoreHandler(final LoadMoreHandler handler) {
        setLoadMoreHandler(new in.srain.cube.views.loadmore.LoadMoreHandler() {
            @Override
            public void onLoadMore(in.srain.cube.views.loadmore.LoadMoreContainer container) {
                handler.onLoadMore(LoadMoreListViewContainer.this);
            }
        });
    }
}
