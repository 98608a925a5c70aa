package base

import androidx.fragment.app.Fragment

/**
 * Plain base of screens that build their own view in onCreateView and keep their own binding.
 * Unlike app.base.BaseFragment it fixes no lifecycle order, so subclasses override the Fragment
 * callbacks directly (and must call super in each).
 */
abstract class BaseFragment : Fragment()
