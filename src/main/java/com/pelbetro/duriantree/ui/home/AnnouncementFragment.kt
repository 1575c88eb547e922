/*
 * Shows a paged list of announcements of one type and opens a tapped one in a web page through
 * X5WebActivity. initView wires the RecyclerView and asks HomeViewModel for the first page.
 * observeData appends each page that arrives on announcementData to the list the adapter holds,
 * and tells the load-more module whether more may follow. Scrolling to the end raises currentPage
 * and requests the next page, so the page counter and the list are state shared by both paths.
 */
package com.pelbetro.duriantree.ui.home

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.alnonor.frame.extend.showToast
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.bean.Announcement
import com.pelbetro.duriantree.bean.DataWrapper
import com.pelbetro.duriantree.ui.X5WebActivity
import com.pelbetro.duriantree.ui.base.BaseFragment
import com.pelbetro.duriantree.ui.home.adapter.AnnouncementAdapter
import com.pelbetro.duriantree.ui.home.viewmodel.HomeViewModel

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener

/**
 * A simple [Fragment] subclass.
 * Use the [AnnouncementFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class AnnouncementFragment : BaseFragment() {
    /**
     * The factory stores the type in the arguments bundle, which the system restores when it
     * recreates the fragment, unlike a constructor parameter.
     */
    companion object Factory {
        const val ANNOUNCE_TYPE = "extra_announce_type"

        fun newInstance(type:String): AnnouncementFragment {
            val f=AnnouncementFragment()
            val bundle = Bundle().apply {
                putString(ANNOUNCE_TYPE,type)
            }
            f.arguments=bundle
            return f
        }
        /**
         * Page size sent with every request; observeData also compares each page's size with it to
         * decide whether that page was the last.
         */
        const val PAGE_SIZE=10
    }
    /**
     * Read from the arguments on first use and then kept; it is null if the fragment was made
     * without newInstance, and it is passed on as is.
     */
    private val type by lazy {
        arguments?.getString(ANNOUNCE_TYPE)
    }
    /**
     * The adapter is built over this same list, so new rows appear by appending here and calling
     * notifyDataSetChanged.
     */
    private val announcements= mutableListOf<Announcement>()
    private val adapter by lazy {
        AnnouncementAdapter(
            announcements
        )
    }
    /**
     * Page numbers start at 1; onLoadMore raises this before each request, so the first scroll to
     * the end asks for page 2.
     */
    private var currentPage = 1
    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).apply {
            this@AnnouncementFragment.adapter.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // position indexes straight into announcements, which matches the adapter rows
                    // because both use one list.
                    X5WebActivity.Launcher.launch(mActivity,"公告详情",
                        "https://h5.portal.example/noticeDetail?id=${announcements[position].id}")
                }
            })
            this@AnnouncementFragment.adapter.loadMoreModule.apply {
                isEnableLoadMore = true
                setOnLoadMoreListener(object : OnLoadMoreListener {
                    override fun onLoadMore() {
                        currentPage++
                        createViewModel(HomeViewModel::class.java).loadAnnouncements(currentPage,PAGE_SIZE,type)
                    }
                })
            }
            this.adapter = this@AnnouncementFragment.adapter
        }
        // Initial request for page 1; the result comes back through the announcementData observer
        // set up in observeData.
        createViewModel(HomeViewModel::class.java).loadAnnouncements(currentPage,PAGE_SIZE,type)
    }

    override fun getLayoutId(): Int =R.layout.fragment_announcement

    override fun observeData() {
        createViewModel(HomeViewModel::class.java).announcementData.observe(this, object : Observer<DataWrapper<Announcement>> {
            override fun onChanged(it:DataWrapper<Announcement>) {
                if(!it.list.isEmpty()){
                    // A short page is the last one
                    if(it.list.size<PAGE_SIZE){
                        // With PAGE_SIZE 10, a page of 7 items is appended and loading more is
                        // then ended.
                        announcements.addAll(it.list)
                        adapter.notifyDataSetChanged()
                        adapter.loadMoreModule.loadMoreEnd(false)
                    }else{
                        // A full page that is already shown means nothing new came back
                        if(announcements.containsAll(it.list))
                            adapter.loadMoreModule.loadMoreEnd(false)
                        else {
                            announcements.addAll(it.list)
                            adapter.notifyDataSetChanged()
                            // loadMoreComplete lets the next scroll to the end fire onLoadMore
                            // again.
                            adapter.loadMoreModule.loadMoreComplete()
                        }
                    }
                } else {
                    // An empty page adds nothing and ends loading more.
                    adapter.loadMoreModule.loadMoreEnd(false)
                }
            }
        })
        // Errors from the view model are shown as a toast; the list, the page counter and the
        // load-more state are left as they are.
        createViewModel(HomeViewModel::class.java).errorMessage.observe(this, object : Observer<String> {
            override fun onChanged(it: String) {
                showToast(it)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
