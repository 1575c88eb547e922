/*
 * Shows a swipeable pager of images loaded by URL from the launching intent, with a "page/total"
 * counter as the title. The lazy list is built once from the intent. The adapter gets a copy of
 * it, while the page callback and the first setCurrentItem both read its size, so the counter
 * matches the pages.
 */
package com.pelbetro.duriantree.ui.assets.detail

import android.annotation.SuppressLint
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import coil.load
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_picture_details.*

/**
 * Pages through the images of a text or an asset: "sources" holds them all and "source" the one
 * tapped, which is shown first. Without "sources" only the tapped image is shown.
 */
class PictureDetailsActivity : BaseActivity() {

    // If "sources" is absent and "source" is null, the list is empty. The pager then shows nothing
    // and the title reads "1/0".
    private val mSources: List<String> by lazy {
        val source = intent.getStringExtra("source")
        intent.getStringArrayListExtra("sources") ?: listOfNotNull(source)
    }

    override fun getLayoutId(): Int = R.layout.activity_picture_details

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        mBack.setOnClickListener { finish() }
        mViewPager.adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.activity_picture_details_item, mSources.toMutableList()) {
            override fun convert(holder: BaseViewHolder, item: String) {
                holder.getView<ImageView>(R.id.mImage).load(item) {
                    placeholder(R.mipmap.ic_placeholder_assets_item)
                    error(R.mipmap.ic_placeholder_assets_item)
                }
            }
        }
        mViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                mTitle.text = "${position + 1}/${mSources.size}"
            }
        })
        // indexOf gives -1 when the tapped URL is not in the list, so coerceAtLeast falls back to
        // the first page. false jumps without animation. For example, sources [a, b, c] with
        // source c open page 2 and the title reads "3/3".
        mViewPager.setCurrentItem(mSources.indexOf(intent.getStringExtra("source")).coerceAtLeast(0), false)
        // Sets the counter directly so it is filled even if no page change is reported for the
        // starting page.
        mTitle.text = "${mViewPager.currentItem + 1}/${mSources.size}"
    }
}
