/*
 * Feeds a fixed list of fragments to a ViewPager2. A null list gives no pages.
 */
package renrolin.ui.widget.emoji;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * The emoji category pages of EmojiMainFragment, one fragment per category.
 */
public class NoHorizontalScrollerVPAdapter extends FragmentStateAdapter {

    private final List<Fragment> fragments;

    public NoHorizontalScrollerVPAdapter(Fragment fragment, List<Fragment> fragments) {
        super(fragment);
        this.fragments = fragments;
    }

    @Override
    public Fragment createFragment(int position) {
        // Returns the stored instance at that index rather than building a new fragment.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
