/*
 * Binds HomeBean records into asset list rows for a BaseQuickAdapter that supports load-more,
 * showing a guide price and an access price, a rounded image, and a title in which a search
 * keyword may be colored. Callers set the keyword through setTargetText, and convert reads it on
 * each bind, so only rows bound after it is set show the highlight. The date and status views of
 * the row layout are always hidden here.
 */
package com.pelbetro.duriantree.ui.home.adapter

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView

import coil.load
import coil.transform.RoundedCornersTransformation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alnonor.frame.extend.dip2px
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.bean.HomeBean
import com.pelbetro.duriantree.utils.MoneyFormatter

class AssetsForeclosureAdapter(
        datas: MutableList<HomeBean>
) : BaseQuickAdapter<HomeBean, BaseViewHolder>(R.layout.fragment_assets_foreclosure_item, datas), LoadMoreModule {
    /**
     * 关键字
     */
    private lateinit var targetText: String

    fun setTargetText(targetText: String) {
        this.targetText = targetText
    }

    /**
     * 数据源
     */
    var datas = datas

    /**
     * MoneyFormatter.format turns each price into a Pair: first goes to the amount view and second
     * to the unit view. guidePrice and accessPrice are formatted separately, each once per view.
     */
    override fun convert(holder: BaseViewHolder, item: HomeBean) {
        with(holder) {
            setText(R.id.mTitle, item.assetsName)
            setText(R.id.mDesc, "${item.onlookers}人围观 · ${item.focuses}人关注")
            setGone(R.id.mDate, true)
            setGone(R.id.mStatus, true)
            setText(R.id.mPrice, MoneyFormatter.format(item.guidePrice).first)
            setText(R.id.mUnit, MoneyFormatter.format(item.guidePrice).second)
            setText(R.id.mEvaluatePrice, MoneyFormatter.format(item.accessPrice).first)
            setText(R.id.mEvaluateUnit, MoneyFormatter.format(item.accessPrice).second)

            val view = getView<ImageView>(R.id.mIvLeft)
            //加载图片
            view.load(item.imgUrl) {
                // All four corners use the same dip2px(6.0f) radius, and the placeholder shows
                // while the image loads.
                transformations(
                        RoundedCornersTransformation(
                                this@AssetsForeclosureAdapter.context.dip2px(6.0f).toFloat(),
                                this@AssetsForeclosureAdapter.context.dip2px(6.0f).toFloat(),
                                this@AssetsForeclosureAdapter.context.dip2px(6.0f).toFloat(),
                                this@AssetsForeclosureAdapter.context.dip2px(6.0f).toFloat()
                        )
                )
                placeholder(R.mipmap.ic_placeholder_assets_item)
            }
            // Every branch below writes mTitle from assetsReferred, so the assetsName text set
            // earlier never remains, and a recycled row never keeps an old span. With no keyword
            // set, or a blank one, the plain text is used.
            if (this@AssetsForeclosureAdapter::targetText.isInitialized) {
                if (targetText.isBlank().not()) {
                    // Only the first case-sensitive match is colored. For "Harbor Lot 7" and
                    // keyword "Lot", indexOf gives 7 and the span covers 7 to 10.
                    val indexOf = item.assetsReferred.indexOf(targetText)
                    if (indexOf != -1) {
                        val spannableString = SpannableStringBuilder(item.assetsReferred)
                        val color = context.resources.getColor(R.color.green_018180)
                        val foregroundColorSpan = ForegroundColorSpan(color)
                        spannableString.setSpan(foregroundColorSpan, indexOf, indexOf + targetText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        getView<TextView>(R.id.mTitle).text = spannableString
                    } else setText(R.id.mTitle, item.assetsReferred)
                } else setText(R.id.mTitle, item.assetsReferred)
            } else setText(R.id.mTitle, item.assetsReferred)
        }
    }
}
