package app.base.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/**
 * A fragment shown from getLayoutId(). Once its view exists, initView(), initListener() and
 * observeData() run in that order. mContext and mActivity are its host, set on attach.
 */
abstract class BaseContextFragment : Fragment() {
    protected lateinit var mContext: Context
    protected lateinit var mActivity: AppCompatActivity

    @LayoutRes
    abstract fun getLayoutId(): Int

    open fun initView() {}

    open fun initListener() {}

    open fun observeData() {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        mActivity = context as AppCompatActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListener()
        observeData()
    }
}
