/* Stand-in for ultra-ptr's in.srain.cube.views.ptr.loadmore.LoadMoreContainer (that package is not
   served): the same interface as cube-sdk's in.srain.cube.views.loadmore.LoadMoreContainer. */
package in.srain.cube.views.ptr.loadmore;

public interface LoadMoreContainer extends in.srain.cube.views.loadmore.LoadMoreContainer {
}
