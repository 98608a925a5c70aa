/*
 * Data binding for the main screen: mapBindings() fills an 18-slot array from the view tree, the
 * superclass receives most views, and this class keeps the action text and container.
 * executeBindings() reads two LiveData booleans from the main view model, observes them in slots 0
 * and 1, and shows or hides the action text and container. onFieldChange() turns later changes
 * into dirty bits that the next rebind applies. Three ClickListener instances route taps by source
 * id into onClick(), which posts events to the view model.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.google.android.material.tabs.TabLayout;
import com.valvobex.view.FakeStatusBarView;
import com.valvobex.view.SafeViewPager;
import com.valvobex.wallpaper.ValueHolder;
import com.valvobex.wallpaper.ui.main.MainViewModel;

import kotlin.Unit;

import callback.ClickHandler;
import callback.ClickListener;

public final class MainActivityBinding2 extends MainActivityBinding implements ClickHandler {
  /**
   * Maps each view id to its index in the array that mapBindings() returns. Indexes 0 to 4 have no
   * id entry; mapBindings() finds those views through their binding tags.
   */
  public static final SparseIntArray sViewsWithIds;

  /**
   * Each listener carries a source id that onClick() switches on: closeListener 3, toggleListener
   * 2, primaryListener 1.
   */
  public final ClickListener closeListener;

  public final ClickListener primaryListener;

  public final ClickListener toggleListener;

  /**
   * Read and written only under synchronized (this), so a change reported while executeBindings()
   * runs is kept for the next pass rather than lost.
   */
  public long mDirtyFlags = -1L;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.valvobex.wallpaper.R.id.container, 17);
    sViewsWithIds.put(com.valvobex.wallpaper.R.id.fl_container, 9);
    sViewsWithIds.put(com.valvobex.wallpaper.R.id.empty_group, 15);
    sViewsWithIds.put(com.valvobex.wallpaper.R.id.empty_icon, 12);
    sViewsWithIds.put(com.valvobex.wallpaper.R.id.empty_text, 13);
    sViewsWithIds.put(com.valvobex.wallpaper.R.id.fake_status_bar, 5);
    sViewsWithIds.put(com.valvobex.wallpaper.R.id.divider, 6);
    sViewsWithIds.put(com.valvobex.wallpaper.R.id.icon, 10);
    sViewsWithIds.put(com.valvobex.wallpaper.R.id.root_layout, 11);
    sViewsWithIds.put(com.valvobex.wallpaper.R.id.view_pager, 8);
    sViewsWithIds.put(com.valvobex.wallpaper.R.id.progress_bar, 16);
    sViewsWithIds.put(com.valvobex.wallpaper.R.id.title, 14);
    sViewsWithIds.put(com.valvobex.wallpaper.R.id.tab_layout, 7);
  }

  public final LinearLayout container2;

  public final TextView actionText;

  public MainActivityBinding2(View root) {
    this(root, ViewDataBinding.mapBindings(null, root, 18, null, sViewsWithIds));
  }

  private MainActivityBinding2(View root, Object[] views) {
    super(root, (FrameLayout)views[17], (FrameLayout)views[9], (Group)views[15], (View)views[6], (ImageView)views[10], (AppCompatImageView)views[4], (AppCompatImageView)views[3], (ConstraintLayout)views[11], (SafeViewPager)views[8], (ProgressBar)views[16], (TextView)views[14], (TabLayout)views[7]);
    // Only type-checked here; these views are not kept.
    ImageView groupIcon = (ImageView)views[12];
    TextView groupLabel = (TextView)views[13];
    FakeStatusBarView statusBarView = (FakeStatusBarView)views[5];
    this.tabIcon.setTag(null);
    this.closeIcon.setTag(null);
    RelativeLayout relativeLayout = (RelativeLayout)views[0];
    relativeLayout.setTag(null);
    TextView textView = (TextView)views[1];
    this.actionText = textView;
    textView.setTag(null);
    LinearLayout linearLayout = (LinearLayout)views[2];
    this.container2 = linearLayout;
    linearLayout.setTag(null);
    // findViewById() returns null when the layout has no such id, so adLayout and floatingView can
    // be null.
    this.adLayout = root.findViewById(com.valvobex.wallpaper.R.id.ad_layout);
    this.floatingView = root.findViewById(com.valvobex.wallpaper.R.id.floating);
    setRootTag(root);
    // These are created before bit 0x8 is set and requestRebind() runs, because executeBindings() hands them to
    // setOnClickListener under that bit.
    this.toggleListener = new ClickListener(this, 2);
    this.closeListener = new ClickListener(this, 3);
    this.primaryListener = new ClickListener(this, 1);
    synchronized (this) {
    
    // Replaces the -1 initializer with 0x8 alone. Because the masks 0xD and 0xE both include 0x8,
    // the first pass reads both LiveData values, registers them and sets all click listeners.
    this.mDirtyFlags = 8L;
    }
    requestRebind();
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0L;
    synchronized (this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }
    // Read once per pass. If it is null, both registrations are dropped and both values unbox to
    // false, which hides the action text and the container.
    MainViewModel mainViewModel = this.mainViewModel;
    int actionTextVisibility = 0;
    int containerVisibility;
    // Dirty bits: 0x1 continuousCheckIn changed, 0x2 entryGuideVisible changed, 0x8 full rebind.
    if ((0xFL & dirtyFlags) != 0L) {
      long continuousCheckInFlags = dirtyFlags & 0xDL;
      if (continuousCheckInFlags != 0L) {
        LiveData continuousCheckIn;
        if (mainViewModel != null) {
          continuousCheckIn = mainViewModel.getContinuousCheckIn();
        } else {
          continuousCheckIn = null;
        }
        // Slot 0 must match case 0 in onFieldChange(), which turns a change of this value into dirty bit 0x1.
        updateLiveDataRegistration(0, continuousCheckIn);
        boolean showContainer = ViewDataBinding.safeUnbox(continuousCheckIn != null ? (Boolean)continuousCheckIn.getValue() : null);
        if (continuousCheckInFlags != 0L) {
          dirtyFlags |= showContainer ? 32L : 16L;
        }
        containerVisibility = showContainer ? View.VISIBLE : View.GONE;
      } else {
        containerVisibility = 0;
      }
      long entryGuideFlags = dirtyFlags & 0xEL;
      if (entryGuideFlags != 0L) {
        LiveData entryGuideVisible;
        if (mainViewModel != null) {
          entryGuideVisible = mainViewModel.getEntryGuideVisible();
        } else {
          entryGuideVisible = null;
        }
        // Slot 1 must match case 1 in onFieldChange(), which turns a change into dirty bit 0x2.
        updateLiveDataRegistration(1, entryGuideVisible);
        boolean showActionText = ViewDataBinding.safeUnbox(entryGuideVisible != null ? (Boolean)entryGuideVisible.getValue() : null);
        if (entryGuideFlags != 0L) {
          dirtyFlags |= showActionText ? 128L : 64L;
        }
        // safeUnbox() maps a null value to false, so a LiveData that holds no value yet hides the
        // action text.
        if (!showActionText) {
          actionTextVisibility = View.GONE;
        }
      }
    } else {
      containerVisibility = 0;
    }
    // Listeners are attached only on a full rebind; bits 0x1 and 0x2 leave them as they are.
    if ((0x8L & dirtyFlags) != 0L) {
      // tabIcon receives the source-3 listener and closeIcon the source-2 one, so onClick() posts
      // 0 for tabIcon taps and 2 for closeIcon taps.
      this.tabIcon.setOnClickListener((View.OnClickListener)this.closeListener);
      this.closeIcon.setOnClickListener((View.OnClickListener)this.toggleListener);
      this.actionText.setOnClickListener((View.OnClickListener)this.primaryListener);
    } 
    if ((0xEL & dirtyFlags) != 0L)
      this.actionText.setVisibility(actionTextVisibility); 
    if ((0xDL & dirtyFlags) != 0L)
      this.container2.setVisibility(containerVisibility); 
  }

  /**
   * True while any dirty bit is pending, including bits set by onFieldChange() since the last executeBindings().
   */
  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Overwrites the flags instead of OR-ing; a pending 0x1 or 0x2 is covered because 0x8
      // refreshes both views.
      mDirtyFlags = 8L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No BR ids are generated for this binding: its variables are set through their fields.
    return false;
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
    
      if (this.mDirtyFlags != 0L) {
      return true;
      }
      return false;
    } 
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // A true result makes the library schedule a rebind. The slot index picks which dirty bit is
    // set.
    switch (localFieldId) {
      case 0:
        return onChangeMainViewModelContinuousCheckIn((LiveData)object, fieldId);
      case 1:
        return onChangeMainViewModelEntryGuideVisible((LiveData)object, fieldId);
    } 
    return false;
  }

  private boolean onChangeMainViewModelContinuousCheckIn(LiveData MainViewModelContinuousCheckIn, int fieldId) {
    // Only fieldId 0, which a LiveData change reports, sets the bit; any other id returns false
    // and changes nothing.
    if (fieldId == 0) {
      synchronized (this) {
      
        this.mDirtyFlags |= 0x1L;
      }
      return true;
    } 
    return false;
  }

  private boolean onChangeMainViewModelEntryGuideVisible(LiveData MainViewModelEntryGuideVisible, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
      
        this.mDirtyFlags |= 0x2L;
      }
      return true;
    } 
    return false;
  }

  @Override
  public final void onClick(int sourceId, View callbackArg_0) {
    // Each case does nothing when mainViewModel is null, and an unknown sourceId also does
    // nothing. Example: a tap on actionText arrives as 1 and posts Unit to closeSubscribeEvent.
    switch(sourceId) {
      case 3:
        MainViewModel mainViewModel2 = this.mainViewModel;
        if (mainViewModel2 != null) {
          mainViewModel2.getCheckInEvent().setValue(new ValueHolder(0));
          return;
        } 
        break;
      case 2:
        MainViewModel mainViewModel1 = this.mainViewModel;
        if (mainViewModel1 != null) {
          mainViewModel1.getCheckInEvent().setValue(new ValueHolder(2));
          return;
        } 
        break;
      case 1:
        MainViewModel mainViewModel = this.mainViewModel;
        if (mainViewModel != null) {
          mainViewModel.getCloseSubscribeEvent().setValue(new ValueHolder(Unit.INSTANCE));
          return;
        } 
        break;
    } 
  }
}
