/*
 * Backs RecyclerView adapters with an optional mutable list and helpers that change the list and
 * send the matching notifications. A null list reads as empty and turns every mutator into a
 * no-op. Single and append operations funnel into insertItems, while removals and clears notify on
 * their own. Stable ids are switched on at construction.
 */
package app.base.adapter

import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.alnonor.frame.extend.toActivity

abstract class BaseRecyclerAdapter<T>(protected var context: Context, val items: MutableList<T>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    protected val activity: AppCompatActivity by lazy { context.toActivity() }

    init {
        setHasStableIds(true)
    }

    override fun getItemCount(): Int = items?.size ?: 0

    /**
     * 向指定位置插入一条记录
     * @param index 位置
     * @param item 要插入的记录
     */
    fun insertItem(index: Int, item: T) {
        insertItems(index, listOf(item))
    }

    /**
     * 在最后一条位置之后添加一条记录
     * @param item 要插入的记录，比如实体
     */
    fun addItem(item: T) {
        insertItem(-1, item)
    }

    /**
     * 向指定位置插入一组记录
     * @param index 位置
     * @param list 要插入的一组记录
     */
    fun insertItems(index: Int, list: List<T>)  {
        if (items != null) {
            var insertIndex: Int = index
            // A negative or past-the-end index appends. For example, with 3 items, an index of -1
            // or 5 becomes 3.
            if (index < 0 || index > items.lastIndex) {
                insertIndex = items.lastIndex + 1
            }
            items.addAll(insertIndex, list)
            notifyItemRangeInserted(insertIndex, list.size)
            val rowsFromIndex = itemCount - insertIndex
            // Rows from the insert point to the end are rebound so position-dependent content
            // refreshes. For example, inserting 2 items at index 1 into 3 items gives a range of 1
            // with a count of 4.
            if (rowsFromIndex > 0) notifyItemRangeChanged(insertIndex, items.size - insertIndex)
        }
    }

    /**
     * 在最后一条位置之后添加一组记录
     * @param list 要插入的一组记录
     */
    fun addItems(list: List<T>) {
        insertItems(-1, list)
    }

    /**
     * 刷新指定位置的一条记录
     * @param index 位置
     */
    fun updateItem(index: Int) {
        notifyItemChanged(index)
    }

    /**
     * 获取指定位置的一条记录
     */
    fun getItem(position: Int): T? {
        // An out-of-range position yields null instead of throwing.
        if (position >= 0 && position <= itemCount - 1) return items?.getOrNull(position)
        return null
    }

    /**
     * 移除一条记录
     * @param index 删除记录的位置
     */
    fun removeItem(index: Int) {
        // A null or empty list or a bad index leaves everything untouched.
        if (items != null && items.isNotEmpty() && index >= 0 && index <= items.lastIndex) {
            items.removeAt(index)
            notifyItemRemoved(index)
            val size = itemCount - index
            // Removing index 1 of 4 rebinds rows 1 to 2. Removing the last row leaves a size of 0,
            // so no range notice is sent.
            if (size > 0) notifyItemRangeChanged(index, items.size - index)
        }
    }

    fun clearItems() {
        items?.let {
            it.clear()
            notifyDataSetChanged()
        }
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
