package com.pelbetro.duriantree.ui.home

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alnonor.frame.extend.showToast
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.bean.DataWrapper
import com.pelbetro.duriantree.bean.ServiceListBean
import com.pelbetro.duriantree.ui.X5WebActivity
import com.pelbetro.duriantree.ui.base.BaseActivity
import com.pelbetro.duriantree.ui.home.adapter.ServiceAdapter
import com.pelbetro.duriantree.ui.home.viewmodel.HomeViewModel

import g.f.a.d.a.b0.g_2
import g.f.a.d.a.f_2

class SpecialServiceActivity :BaseActivity() {
    companion object Launcher {
        fun start(activity: AppCompatActivity) {
            val intent = Intent(activity, SpecialServiceActivity::class.java)
            activity.startActivity(intent)
        }
    }
    private val serviceList = mutableListOf<ServiceListBean>()
    /**
     * Built lazily around serviceList itself, so items are changed through that list and the
     * adapter is then notified.
     */
    private val adapter by lazy {
        ServiceAdapter(
            serviceList
        )
    }
    override fun getLayoutId(): Int =R.layout.activity_specialservice

    override fun observeData() {
        createViewModel(HomeViewModel::class.java).errorMessage.observe(this, object : Observer<String> {
            override fun onChanged(it: String) {
                showToast(it)
            }
        })
        createViewModel(HomeViewModel::class.java).serviceListData.observe(this, object : Observer<DataWrapper<ServiceListBean>> {
            override fun onChanged(it:DataWrapper<ServiceListBean>) {
                // Each emission is appended, not swapped in, so a second delivery of the same page
                // would show its items twice.
                serviceList.addAll(it.list)
                adapter.notifyDataSetChanged()
            }
        })
    }


    override fun initViews() {
        findViewById<TextView>(R.id.mTitle).setText("专项服务")
        findViewById<ImageView>(R.id.mBack).setOnClickListener {
            finish()
        }
        findViewById<RecyclerView>(R.id.mRecyclerView).apply {
            layoutManager= LinearLayoutManager(this@SpecialServiceActivity)
            layoutManager
            this@SpecialServiceActivity.adapter.h(object :g_2{
                override fun a(baseAdapter:f_2<*, *>, view: View, position: Int) {
                    // position indexes serviceList, which must stay in step with what the adapter
                    // shows; an item with id 7 opens the page ending in services?id=7.
                    X5WebActivity.Launcher.launch(this@SpecialServiceActivity,
                        serviceList[position].title,
                        "https://h5.portal.example/services?id=${serviceList[position].id}")
                }
            })
            adapter=this@SpecialServiceActivity.adapter
        }
        // Only the first page of 10 is requested; this screen asks for no further pages.
        createViewModel(HomeViewModel::class.java).loadServiceList(1,10,loadingDialog)
    }

}
