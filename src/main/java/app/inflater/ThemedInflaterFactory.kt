package app.inflater

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.base.BaseRunnable
import app.config.InflationConfig
import app.ui.widget.DelegateWrapper

class ThemedInflaterFactory(factory: LayoutInflater.Factory2?, val inflater: CustomLayoutInflater) : DelegateWrapper(11, factory) {

    override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet?): View? {
        val result = (delegate as LayoutInflater.Factory2).onCreateView(parent, name, context, attrs)
        val thiz = inflater
        InflationConfig.get()

        // Fully qualified names are custom views the delegate could not create
        if (result == null && name.indexOf('.', 0) > -1) {
            if (thiz.useClonedInflater) {
                // A cloned inflater already carries the context, so the shared constructor
                // arguments stay untouched.
                return thiz.cloneInContext(context).createView(name, null, attrs)
            }
            // Temporarily swap the context in the inflater's constructor arguments
            val args = ConstructorArgsCache.constructorArgsField(CustomLayoutInflater.argsCache).get(thiz) as Array<Any>
            val prevContext = args[0]
            // The view constructor receives args[0], so it must be this call's context.
            args[0] = context

            BaseRunnable.setFieldValue(ConstructorArgsCache.constructorArgsField(CustomLayoutInflater.argsCache), thiz, args)
            try {
                return thiz.createView(name, null, attrs)
            } catch (ignored: ClassNotFoundException) {
                // An unknown class falls back to the delegate's null result.
                return result
            } finally {
                // Restored even on other exceptions so later inflations do not get this context.
                args[0] = prevContext
                BaseRunnable.setFieldValue(ConstructorArgsCache.constructorArgsField(CustomLayoutInflater.argsCache), thiz, args)
            }
        }
        return result
    }
}
