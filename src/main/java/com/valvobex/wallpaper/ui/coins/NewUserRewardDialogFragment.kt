package com.valvobex.wallpaper.ui.coins

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import databinding.NewUserRewardDialogBinding

/**
 * The new-user reward dialog: shows the coins a new user gets ("value_claimed" argument)
 * and, on claim, saves them, counts the balance up and reports the claim to the parent
 * ("new_user_reward_claimed"). The back key cannot close it before the claim.
 */
class NewUserRewardDialogFragment : DialogFragment() {

    private var _binding: NewUserRewardDialogBinding? = null

    /** Valid between onCreateView and onDestroyView. */
    val binding: NewUserRewardDialogBinding
        get() = _binding!!

    val viewModel: NewUserRewardViewModel by viewModels(
        factoryProducer = { CoinsLambda(this, 1).invoke() as ViewModelProvider.Factory }
    )

    /** The coins this dialog grants. */
    var claimedValue: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        claimedValue = arguments?.getInt("value_claimed") ?: 0
        viewModel.source = arguments?.getString("source") ?: "unknown"
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnKeyListener(CoinsDialogKeyListener())
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = NewUserRewardDialogBinding.inflate(inflater, container, false)
        _binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rewardText.text = "+${claimedValue ?: 0}"
        binding.claimButton.setOnClickListener { viewModel.claim() }
        val playClaim = CoinsViewModelLambda(this, 2)
        viewModel.claimState.observe(viewLifecycleOwner, Observer {
            // Saved first, so the count-up ends at the balance that includes the reward.
            viewModel.repository.saveCoins(claimedValue ?: 0)
            binding.claimButton.isEnabled = false
            playClaim(Unit)
        })
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }
}
