package com.valvobex.wallpaper.ui.privacy

import android.app.Dialog
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.databinding.PrivacyBindingImpl
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.ui.base.BaseDialogFragment
import parallax.CallbackDispatcher

/**
 * The privacy-policy consent dialog shown by the splash screen. Its two buttons go through
 * [PrivacyViewModel.submitConsent]; the answer is handled by CallbackDispatcher branch 7 (stores
 * the acceptance, emits [acceptedEvent] and returns the result "privacyPolicy" / "accepted").
 * It cannot be cancelled: the user must answer.
 */
class PrivacyDialogFragment : BaseDialogFragment() {

    private val viewModel by viewModels<PrivacyViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, 0)
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply {
            setCanceledOnTouchOutside(false)
            setOnShowListener(PrivacyDialogShowListener())
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val root = inflater.inflate(R.layout.dialog_privacy, container, false)
        val binding = PrivacyBindingImpl(root)
        binding.viewModel = viewModel
        binding.executePendingBindings()
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val onConsent = CallbackDispatcher(this, 7)
        viewModel.consent.observe(viewLifecycleOwner, Observer<Any?> { holder ->
            val agree = (holder as? ValueHolder<*>)?.getContentIfNotHandled() as? Boolean
            if (agree != null) onConsent(agree)
        })
    }

    /** A LiveData of one-shot events that may be emitted from any thread. */
    class ConsentEvent : MutableLiveData<ValueHolder<Boolean>>() {
        fun emit(event: ValueHolder<Boolean>) {
            if (Looper.myLooper() == Looper.getMainLooper()) value = event else postValue(event)
        }
    }

    companion object {
        /** Emitted once the privacy dialog has been answered. */
        @JvmField
        val acceptedEvent = ConsentEvent()

        /** What the main screen observes: the dialog was answered and closed. */
        @JvmStatic
        val dialogShow: LiveData<ValueHolder<Boolean>>
            get() = acceptedEvent
    }
}
