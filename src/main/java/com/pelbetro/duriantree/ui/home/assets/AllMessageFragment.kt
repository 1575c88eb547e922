/*
 * Shows the user's messages as a paged list with pull-to-refresh and load-more. Each request goes
 * through UserViewModel.loadMessageList with the current page and PAGE_SIZE. The messageListData
 * observer appends each list it receives and decides whether another page may follow. canLoadMore
 * and curPage are shared by the footer, the scroll listener, the refresh handler and that
 * observer. Tapping a type 0 message marks it read, both on the row and through readMessage, and
 * opens its asset detail.
 */
package com.pelbetro.duriantree.ui.home.assets

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.bean.MessageBean
import com.pelbetro.duriantree.ui.assets.detail.AssetsDetailActivity
import com.pelbetro.duriantree.ui.base.BaseFragment
import com.pelbetro.duriantree.ui.home.adapter.MessageAdapter
import com.pelbetro.duriantree.ui.user.viewmodel.UserViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener

class AllMessageFragment : BaseFragment() {
    companion object {
        fun newInstance(): AllMessageFragment {
            return AllMessageFragment()
        }
        /**
         * A delivered list of exactly this size is taken to mean more pages may follow.
         */
        private const val PAGE_SIZE = 10
    }
    /**
     * Only true between a full page arriving and the next request, which is what stops a page
     * being asked for twice.
     */
    private var canLoadMore = false
    /**
     * The page that the next loadPage asks for. The observer advances it after each full page.
     */
    private var curPage = 1;

    /**
     * The adapter holds this same list, so adding to it or clearing it changes what is shown once
     * the adapter is notified.
     */
    private var mListData = mutableListOf<MessageBean>()
    private val mAdapter : MessageAdapter by lazy {
        MessageAdapter(mListData)
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_all_message
    }

    override fun initView() {
        // Asks for the first page when the view is built. More pages come only from the footer or
        // the scroll listener.
        createViewModel(UserViewModel::class.java).loadMessageList(1,curPage,PAGE_SIZE)
        val rvMessage = requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        mAdapter.setOnItemClickListener(object :OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Only messages of type 0 open the asset detail and are marked as read
                if (mListData[position].msgType == 0) {
                    // The row is marked read locally before the request is sent. The
                    // readMessageData observer redraws the list so the change shows.
                    mListData[position].msgStatus = 1
                    AssetsDetailActivity.start(mActivity,java.lang.String.valueOf(mListData[position].assetsId),0,mListData[position].assetsType)
                    markMessageRead(mListData[position].id)
                }
            }
        })
        mAdapter.loadMoreModule.setOnLoadMoreListener(object :OnLoadMoreListener{
            override fun onLoadMore() {
                // a tap on the footer while a page is pending asks for it no second time
                if (canLoadMore) {
                    canLoadMore = false
                    loadPage()
                }
            }
        })
        // With auto-load off, reaching the bottom does not load by itself. Loading starts only
        // from the footer listener above or from the scroll listener below.
        mAdapter.loadMoreModule.isAutoLoadMore = false
        rvMessage.adapter = mAdapter;
        mAdapter.setEmptyView(R.layout.layout_empty_no_assets)
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).addOnScrollListener(object :RecyclerView.OnScrollListener(){
            private var scrolledDown = false

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val localRecyclerView = requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
                val layoutManager: LinearLayoutManager = localRecyclerView.layoutManager as LinearLayoutManager
                // Load the next page once scrolling stops on the last item and more pages are available
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1 && canLoadMore) {
                    // cleared until the page arrives, so a second stop at the bottom asks for no page twice
                    canLoadMore = false
                    loadPage()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrolledDown = dy > 0
            }
        })
        val swipeRefresh = requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)
        swipeRefresh.setColorSchemeResources(R.color.green_018180)
        swipeRefresh.setOnRefreshListener {
            // Refresh starts over at page 1 with an empty list, so the next delivery goes through
            // setList rather than being appended to stale rows.
            curPage = 1
            mListData.clear()
            mAdapter.notifyDataSetChanged()
            loadPage()
        }
    }

    override fun observeData() {
        createViewModel(UserViewModel::class.java).messageListData
            .observe(this, Observer {
                view?.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)?.isRefreshing = false;
                // Rows already present, by MessageBean equality, are skipped, so a page delivered
                // twice adds no duplicates.
                for (i in it.list) {
                    if (!mListData.contains(i)) {
                        mListData.add(i)
                    }
                }
                // On page 1, for the first load and after a refresh, the adapter gets the whole
                // list. Later pages were already added to the shared list, so a redraw is enough.
                if (curPage == 1) {
                    mAdapter.setList(mListData)
                } else {
                    mAdapter.notifyDataSetChanged()
                }
                // A full page means there may be more data to load
                if (it.list.size == PAGE_SIZE) {
                    curPage++
                    canLoadMore =true
                    mAdapter.loadMoreModule.loadMoreComplete()
                } else {
                    canLoadMore = false
                    mAdapter.loadMoreModule.loadMoreEnd(false)
                }
            })
        createViewModel(UserViewModel::class.java).readMessageData
            .observe(this, Observer {
                // Only a successful read triggers the redraw that shows the status set at tap
                // time.
                if (it) {
                    mAdapter.notifyDataSetChanged()
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Uses curPage as the observer left it, so a call before the previous page arrives would ask
     * for the same page again.
     */
    private fun loadPage() {
        createViewModel(UserViewModel::class.java).loadMessageList(1,curPage,PAGE_SIZE)
    }
    private fun markMessageRead(id: Int) {
        createViewModel(UserViewModel::class.java).readMessage(id)
    }
}
