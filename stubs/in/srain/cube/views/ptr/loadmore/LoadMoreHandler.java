/* Stand-in for ultra-ptr's in.srain.cube.views.ptr.loadmore.LoadMoreHandler (that package is not
   served): called when the list wants its next page. */
package in.srain.cube.views.ptr.loadmore;

public interface LoadMoreHandler {
    void onLoadMore(LoadMoreContainer loadMoreContainer);
}
