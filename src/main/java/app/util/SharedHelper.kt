/*
 * One class serves several unrelated roles, and its constructor and kind pick the role: a
 * fixed-capacity object pool, a bitmap-to-bytes transcoder, a slot table with a presence bitmask,
 * a bottom-sheet accessibility command, and Volley success and error listeners for three screens.
 * All roles share two fields. data holds the role's backing object and is cast on every use, while
 * size is reused as count, quality, bitmask, delay, retry budget or version. A method meant for
 * another role fails at its first cast of data.
 */
package app.util

import android.util.Log
import android.view.View
import androidx.core.view.accessibility.AccessibilityViewCommand
import com.bumptech.glide.load.resource.bytes.BytesResource
import app.navigation.CommonUtils
import com.android.volley.Response
import com.android.volley.VolleyError
import com.bumptech.glide.load.Options
import androidx.core.util.Pools
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.alibaba.fastjson.JSON
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.io.Serializable
import team.shu.scdm.sgc.R
import team.shu.scdm.sgc.activity.MainActivity
import team.shu.scdm.sgc.activity.MyHarbourActivity
import team.shu.scdm.sgc.entity.BaseResponse
import team.shu.scdm.sgc.entity.BillItem
import team.shu.scdm.sgc.fragment.OceanStarBillListUpdater
import team.shu.scdm.sgc.fragment.DelayedTask
import team.shu.scdm.sgc.fragment.OceanStarBillFragment

/**
 * Volley listener whose kind picks the screen: 8 records the agreement version the user just
 * accepted (size = version) on MainActivity, 9 is MyHarbourActivity's error listener (size = retries
 * left), 10 takes a filtered page of OceanStarBillFragment's cash bills (size = delay in ms).
 * The other kinds are library code the app never builds: 3 an object pool (androidx Pools), 5 Glide's
 * bitmap-to-bytes transcoder, 7 (Byte constructor) OkHttp's HTTP/2 settings table; perform() is a
 * BottomSheetBehavior accessibility command that sets the state held in size.
 */
class SharedHelper : Pools.Pool<Any>, AccessibilityViewCommand, ResourceTranscoder<android.graphics.Bitmap, ByteArray>, Response.Listener<String>, Response.ErrorListener {
    /**
     * Backing object for the role: pool array, compress format, IntArray slots, a bottom sheet
     * behavior or the listening screen.
     */
    @JvmField
    val data: Any

    var kind: Int = 0

    /**
     * Meaning depends on role; for the pool it is the number of filled slots, which are always the
     * first size entries of the array.
     */
    var size: Int = 0

    constructor(size: Int, kind: Int, holder: Any) {
        this.kind = kind
        data = holder
        this.size = size
    }

    /**
     * Same fields as the other three-argument constructor; only the parameter order differs.
     */
    constructor(size: Int, holder: Serializable, kind: Int) {
        this.kind = kind
        this.size = size
        data = holder
    }

    constructor(marker: Byte, kind: Int) {
        this.kind = kind
        // Kind 5 stores JPEG with quality 100 for transcode; any other kind gets a ten-slot
        // IntArray, and size starts at 0 as an empty bitmask.
        when (kind) {
            5 -> {
                data = android.graphics.Bitmap.CompressFormat.JPEG
                size = 100
            }

            else -> data = IntArray(10)
        }
    }

    constructor(maxPoolSize: Int) {
        this.kind = 3
        // size stays 0, so acquire returns null until something is released.
        require(maxPoolSize > 0) { "The max pool size must be > 0" }
        data = arrayOfNulls<Any>(maxPoolSize)
    }

    override fun acquire(): Any? {
        if (size > 0) {
            // Last-in, first-out: after releasing a then b, acquire returns b and size drops from
            // 2 to 1.
            val last = size - 1
            val instance = (data as Array<Any?>)[last] as Any
            (data as Array<Any?>)[last] = null
            size--
            return instance
        }
        return null
    }

    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        (data as BottomSheetBehavior<*>).setState(this.size)
        // Reports success whatever state value was set.
        return true
    }

    override fun onResponse(response: String) {
        // Only kind 8 takes the MainActivity path; every other kind, including 10, casts data to
        // OceanStarBillFragment.
        when (kind) {
            8 ->{
                Log.i("MainActivity", "onResponse: $response")
                val baseResponse = JSON.parseObject(response, BaseResponse::class.java) as BaseResponse<*>
                if (baseResponse.code == 0) {
                    (data as MainActivity).userInfo.agreementVersion = size
                }
            }else -> {
                val handler = (data as OceanStarBillFragment).handler
                Log.i("FragmentOceanStarBill", "onResponse: $response")
                val baseResponse = JSON.parseObject(response, BaseResponse::class.java) as BaseResponse<*>
                if (baseResponse.code == 0) {
                    val billItems = JSON.parseArray(baseResponse.data.toString(), BillItem::class.java)
                    (data as OceanStarBillFragment).pageNum++
                    if (size != 0) {
                        (data as OceanStarBillFragment).refreshLayout.refreshComplete()
                    }
                    handler.postDelayed(OceanStarBillListUpdater(data as OceanStarBillFragment, billItems, 0), size.toLong())
                } else if (baseResponse.code == -1) {
                    (data as OceanStarBillFragment).refreshLayout.refreshComplete()
                    // Code -1 ends the refresh and schedules a DelayedTask after the same delay;
                    // codes other than 0, -1 and -100 are ignored.
                    handler.postDelayed(DelayedTask(11, this), size.toLong())
                } else if (baseResponse.code == -100) {
                    CommonUtils.showShortToast((data as OceanStarBillFragment).activity, "用户登录状态过期，请注销后重新登录")
                    (data as OceanStarBillFragment).refreshLayout.refreshComplete()
                }
            }
        }
    }

    override fun onErrorResponse(error: VolleyError) {
        // Works on a local copy, so the field is unchanged; with size 2 this calls
        // loadUserInfo(1).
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
        // Uses identity (===), so distinct but equal objects can both be pooled.
        var contains = false
        for (i in 0 until size) {
            if ((data as Array<*>)[i] === instance) {
                contains = true
                break
            }
        }
        if (contains) {
            throw IllegalStateException("Already in the pool!")
        }

        if (size < (data as Array<Any?>).size) {
            (data as Array<Any?>)[size] = instance
            size++
            return true
        } else {
            return false
        }
    }

    override fun transcode(source: Resource<android.graphics.Bitmap>, target: Options): Resource<ByteArray>? {
        val stream = java.io.ByteArrayOutputStream()
        (source.get() as android.graphics.Bitmap).compress((data as android.graphics.Bitmap.CompressFormat), size, stream)
        // The source is recycled only after its bytes are copied into the stream.
        source.recycle()
        return BytesResource(stream.toByteArray())
    }

    val priority: Int
        get() = if ((size and 0x0080) != 0) (data as IntArray)[7] else 65535

    fun setSlot(slot: Int, type: Int) {
        if (slot < 0) return
        // Slots at 10 or above are ignored; setSlot(7, 4096) sets bit 0x80 in size and makes
        // priority return 4096.
        if (slot < (data as IntArray).size) {
            size = size or (1 shl slot)
            (data as IntArray)[slot] = type
        }
    }
}
