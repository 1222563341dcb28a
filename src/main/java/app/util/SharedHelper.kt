package app.util

import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertController.RecycleListView
import app.accessibility.ViewAction
import app.bytes.BytesResource
import app.dialog.AppDialog
import app.dialog.CheckedItemAdapter
import app.dialog.DialogConfig
import app.dialog.ItemClickHandler
import app.model.Element
import app.navigation.CommonUtils
import app.network.ErrorListener
import app.network.ResponseListener
import app.network.VolleyError
import app.options.EncodeOptions
import app.pools.ObjectPool
import app.resource.DataResource
import app.transcode.Transcoder
import com.alibaba.fastjson.a_2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.io.Serializable
import java.lang.reflect.Type
import team.shu.scdm.sgc.R
import team.shu.scdm.sgc.activity.MainActivity
import team.shu.scdm.sgc.activity.MyHarbourActivity
import team.shu.scdm.sgc.entity.BaseResponse
import team.shu.scdm.sgc.entity.BillItem
import team.shu.scdm.sgc.fragment.BillListUpdater2
import team.shu.scdm.sgc.fragment.DelayedTask
import team.shu.scdm.sgc.fragment.OceanStarBillFragment

class SharedHelper : ObjectPool<Any>, ViewAction, Transcoder, ResponseListener<String>, ErrorListener {
    val data: Any

    var kind: Int = 0

    var size: Int = 0

    constructor(slot: Int, kind: Int, holder: Any) {
        this.kind = kind
        data = holder
        this.size = slot
    }

    constructor(slot: Int, holder: Serializable, kind: Int) {
        this.kind = kind
        this.size = slot
        data = holder
    }

    constructor(marker: Byte, kind: Int) {
        this.kind = kind
        when (kind) {
            // Kind 5 is the Bitmap encoder; size is the quality passed to compress, so 100 means
            // maximum JPEG quality.
            5 -> {
                data = android.graphics.Bitmap.CompressFormat.JPEG
                size = 100
            }

            // Kind 7 keeps up to ten int slots; size starts at 0 and becomes a bitmask of which
            // slots were set.
            7 -> data = IntArray(10)
            else -> {
                // Index mask: 0x1FFF keeps the low 13 bits of a hash, so the table below needs
                // 0x1FFF + 1 = 8192 buckets.
                this.size = 0x1FFF
                data = arrayOfNulls<TypeEntry>(size + 1)
            }
        }
    }

    constructor(context: android.content.Context) : this(context, AppDialog.resolveTheme(context, 0)) {
        kind = 6
    }

    constructor(i_1: Int) {
        this.kind = 3
        // A zero-length array could never hold a released instance.
        require(i_1 > 0) { "The max pool size must be > 0" }
        data = arrayOfNulls<Any>(i_1)
    }

    constructor(size: Int, element: Element) {
        this.kind = 11
        this.size = size
        data = arrayOf(element)
    }

    constructor(context: android.content.Context, i_9: Int) {
        this.kind = 6
        data = DialogConfig(android.view.ContextThemeWrapper(context, AppDialog.resolveTheme(context, i_9)))
        this.size = i_9
    }

    constructor(name: Element, layout: Element) {
        this.kind = 11
        this.size = 62
        data = arrayOf(name, layout)
    }

    fun createDialog(): AppDialog {
        // For kind 6, size holds the resolved theme resource id.
        val dialog = AppDialog((data as DialogConfig).context, size)
        val dialogParams = dialog.controller
        val display: View? = (data as DialogConfig).customTitleView
        // A custom title view replaces both the text title and the icon.
        if (display != null) {
            dialogParams.customTitleView = display
        } else {
            if ((data as DialogConfig).title != null) {
                dialogParams.title = (data as DialogConfig).title
                dialogParams.titleView?.setText((data as DialogConfig).title)
            }
            if ((data as DialogConfig).icon != null) {
                dialogParams.icon = (data as DialogConfig).icon
                dialogParams.iconView?.let {
                    it.visibility = View.VISIBLE
                    it.setImageDrawable(dialogParams.icon)
                }
            }
        }
        if ((data as DialogConfig).message != null) {
            dialogParams.message = (data as DialogConfig).message
            dialogParams.messageView?.text = (data as DialogConfig).message
        }
        if ((data as DialogConfig).positiveButtonText != null) {
            // -1 and -2 are the DialogInterface positive and negative button ids.
            dialogParams.setButton(-1, (data as DialogConfig).positiveButtonText, (data as DialogConfig).positiveButtonListener)
        }
        if ((data as DialogConfig).negativeButtonText != null) {
            dialogParams.setButton(-2, (data as DialogConfig).negativeButtonText, (data as DialogConfig).negativeButtonListener)
        }
        if ((data as DialogConfig).adapter != null) {
            val listView: android.widget.ListView = (data as DialogConfig).inflater.inflate(dialogParams.listLayout, null) as RecycleListView
            val layout: Int = if ((data as DialogConfig).isSingleChoice) dialogParams.singleChoiceItemLayout else dialogParams.listItemLayout
            dialogParams.adapter = if ((data as DialogConfig).adapter == null) CheckedItemAdapter((data as DialogConfig).context, layout, android.R.id.text1, null) else ((data as DialogConfig).adapter as android.widget.ListAdapter)
            dialogParams.checkedItem = (data as DialogConfig).checkedItem
            if ((data as DialogConfig).onClickListener != null) {
                listView.onItemClickListener = ItemClickHandler(data as DialogConfig, dialogParams)
            }
            if ((data as DialogConfig).isSingleChoice) {
                listView.choiceMode = android.widget.ListView.CHOICE_MODE_SINGLE
            }
            dialogParams.listView = listView
        }
        dialog.setCancelable((data as DialogConfig).cancelable)
        // Outside-touch cancel is enabled only for cancelable dialogs; otherwise it keeps the
        // dialog default.
        if ((data as DialogConfig).cancelable) {
            dialog.setCanceledOnTouchOutside(true)
        }
        dialog.setOnCancelListener(null)
        dialog.setOnDismissListener(null)
        if ((data as DialogConfig).onKeyListener != null) {
            dialog.setOnKeyListener((data as DialogConfig).onKeyListener)
        }
        return dialog
    }

    override fun acquire(): Any? {
        // The pool is LIFO: the most recently released instance is handed out first, and null
        // comes back when empty.
        if (size > 0) {
            val last = size - 1
            val instance = (data as Array<Any?>)[last] as Any
            (data as Array<Any?>)[last] = null
            size--
            return instance
        }
        return null
    }

    override fun onClick(view: View): Boolean {
        (data as BottomSheetBehavior<*>).C(this.size)
        return true
    }

    override fun onResponse(response: String) {
        when (kind) {
            8 ->{
                Log.i("MainActivity", "onResponse: $response")
                val baseResponse = a_2.f(BaseResponse::class.java, response) as BaseResponse
                // Only code 0 records size as the accepted agreement version; other codes leave
                // userInfo unchanged.
                if (baseResponse.code == 0) {
                    (data as MainActivity).userInfo.agreementVersion = size
                }
            }else -> {
                val handler = (data as OceanStarBillFragment).handler
                Log.i("FragmentOceanStarBill", "onResponse: $response")
                val baseResponse = a_2.f(BaseResponse::class.java, response) as BaseResponse
                if (baseResponse.code == 0) {
                    val billItems = a_2.c(BillItem::class.java, baseResponse.data.toString())
                    (data as OceanStarBillFragment).pageNum++
                    if (size != 0) {
                        (data as OceanStarBillFragment).refreshHeader.finishRefresh()
                    }
                    // size doubles as the delay in milliseconds before the new bill items are
                    // applied.
                    handler.postDelayed(BillListUpdater2(data as OceanStarBillFragment, billItems, 0), size.toLong())
                } else if (baseResponse.code == -1) {
                    (data as OceanStarBillFragment).refreshHeader.finishRefresh()
                    handler.postDelayed(DelayedTask(11, this), size.toLong())
                }
            }
        }
    }

    override fun onErrorResponse(error: VolleyError) {
        // Works on a local copy, so this listener's size never changes; size 3 calls
        // loadUserInfo(2).
        var invalidHitCount: Int = size
        if (invalidHitCount > 0) {
            invalidHitCount--
            (data as MyHarbourActivity).loadUserInfo(invalidHitCount)
            return
        }
        (data as MyHarbourActivity).handler.postDelayed((data as MyHarbourActivity).idleCheckTask, 300L)
        CommonUtils.showShortToast((data as MyHarbourActivity).applicationContext, (data as MyHarbourActivity).resources.getString(R.string.toast_network_connection_error))
        Log.i("MyHarbourActivity", "Volley error: $error")
    }

    /**
     * Puts the instance back into the pool.
     *
     * @param [instance] The instance to release
     * @return `false` if the pool is already full
     */
    override fun release(instance: Any): Boolean {
        var contains = false
        // Linear identity scan over the filled part; releasing the same instance twice throws
        // instead of storing a duplicate.
        for (i in 0 until size) {
            if ((data as Array<*>)[i] === instance) {
                contains = true
                break
            }
        }
        if (contains) {
            throw IllegalStateException("Already in the pool!")
        }

        // When full, the instance is not stored and the caller keeps ownership.
        if (size < (data as Array<Any?>).size) {
            (data as Array<Any?>)[size] = instance
            size++
            return true
        } else {
            return false
        }
    }

    override fun transform(source: DataResource, target: EncodeOptions): DataResource {
        val stream = java.io.ByteArrayOutputStream()
        (source.get() as android.graphics.Bitmap).compress((data as android.graphics.Bitmap.CompressFormat), size, stream)
        // The source is recycled once its pixels are encoded; the result owns only the byte copy.
        source.recycle()
        return BytesResource(stream.toByteArray())
    }

    val priority: Int
        get() = if ((size and 0x0080) != 0) (data as IntArray)[7] else 65535

    /**
     * Returns the value stored for the given type (compared by identity), or `null` if there is none.
     */
    fun findEntry(key: Type?): Any? {
        // Bucket is the identity hash masked by size, e.g. 0x12345 and 0x1FFF gives 0x0345; a null
        // key hashes to 0.
        var e = (data as Array<TypeEntry?>)[System.identityHashCode(key) and this.size]
        while (e != null) {
            if (key === e.key) {
                return e.value
            }
            e = e.next as TypeEntry?
        }
        return null
    }

    /**
     * Stores the value for the given type; returns `true` if an existing entry was replaced.
     */
    fun putEntry(key: Type?, value: Any?): Boolean {
        var e = (data as Array<TypeEntry?>)[System.identityHashCode(key) and this.size]
        while (null != e) {
            if (key === e.key) {
                e.value = value
                return true
            }
            e = e.next as TypeEntry?
        }

        // Doesn't already exist, add a new entry for it.
        (data as Array<TypeEntry?>)[System.identityHashCode(key) and this.size] = TypeEntry(key, value, (data as Array<TypeEntry?>)[System.identityHashCode(key) and this.size], 0)
        return false
    }

    fun setSlot(slot: Int, type: Int) {
        if (slot < 0) return
        // Slots at or beyond the array length are ignored without setting any bit.
        if (slot < (data as IntArray).size) {
            size = size or (1 shl slot)
            (data as IntArray)[slot] = type
        }
    }
}
