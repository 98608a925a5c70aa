package pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * Pager of tab pages with their titles. A page is either a Fragment or a factory (a function
 * returning one, such as TabFragmentFactory); a factory is called when the pager first needs the
 * page, so a page is only built once it is about to be shown. Titles are matched by position.
 */
class MainPagerAdapter(
    fragmentManager: FragmentManager,
    private val pages: List<*>,
    private val titles: List<String>,
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /** Pages hosted by a fragment live in its child fragment manager. */
    constructor(host: Fragment, pages: List<*>, titles: List<String>) :
        this(host.childFragmentManager, pages, titles)

    override fun getCount(): Int = pages.size

    override fun getItem(position: Int): Fragment {
        val page = pages[position]
        if (page is Fragment) {
            return page
        }
        @Suppress("UNCHECKED_CAST")
        return (page as () -> Any?).invoke() as Fragment
    }

    override fun getPageTitle(position: Int): CharSequence? = titles.getOrNull(position)
}
