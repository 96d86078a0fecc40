/*
 * Shows the calculation history as a list and keeps it in step with the database. onCreate builds
 * one AdapterHistory and fills it from DatabaseHistory once, and setRetainInstance keeps that
 * adapter alive while views are recreated. Each change (addItem, clearAll, removeItem) is applied
 * to both the adapter and the database, so the two stay in the same order. Tapping a row, or
 * choosing from a row's popup menu, writes into the expression held by ActivityMain. Preference
 * changes for background and accent re-tint the list while it lives.
 */
package com.pelravo.simplecalculatorx10;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the listener for list taps, for the adapter's per-row menu button, for popup menu
 * choices and for appearance preferences.
 */
public class FragmentHistory extends Fragment implements AdapterView.OnItemClickListener,
        AdapterHistory.OnAdapterClickListener, PopupMenu.OnMenuItemClickListener,
        SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Adapter position of the row whose popup menu is open, read back by onMenuItemClick.
     */
    private int mSelectedItem;
    private AdapterHistory mAdapterHistory;
    private DatabaseHistory mDatabaseHistory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate is not called again on rotation, so the adapter and its loaded rows survive and
        // the database is read only once per fragment.
        setRetainInstance(true);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Paired with the unregister call in onDestroy.
        sp.registerOnSharedPreferenceChangeListener(this);

        int backgroundResource = Preferences.getBackgroundResource();
        int accentColor = Preferences.getAccentColor();
        int fontColor = HelperAppearance.getFontColor(backgroundResource);
        int menuResource = HelperAppearance.getMenuResource(backgroundResource);

        // The adapter starts empty; fillAdapter loads the stored rows into it.
        mAdapterHistory = new AdapterHistory(getActivity(), R.layout.fragment_history_child, new ArrayList<ModelHistory>());
        mAdapterHistory.setOnAdapterClickListener(this);
        mAdapterHistory.setAccentColor(accentColor);
        mAdapterHistory.setFontColor(fontColor);
        mAdapterHistory.setMenuResource(menuResource);

        mDatabaseHistory = new DatabaseHistory(getActivity());
        mDatabaseHistory.fillAdapter(mAdapterHistory);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        int backgroundResource = Preferences.getBackgroundResource();
        int selectorResource = HelperAppearance.getSelectorResource(backgroundResource);

        ListView mListView = (ListView) view.findViewById(R.id.list);
        // A fresh ListView is bound to the same retained adapter each time the view is created.
        mListView.setAdapter(mAdapterHistory);
        mListView.setOnItemClickListener(this);
        mListView.setSelector(selectorResource);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ModelHistory item = mAdapterHistory.getItem(position);
        String result = item.getResult();
        // Results equal to the error, infinity or NaN strings cannot be used as numbers, so
        // tapping such a row does nothing.
        if (!(result.equals(HelperInput.ERROR) || result.equals(HelperInput.INFINITY_SIGN) || result.equals(HelperInput.NAN))) {
            getParent().setExpression(HelperInput.putHistoryResult(getParent().getExpression(), result));
            getParent().closeHistory();
        }
    }

    public void addItem(String result, String expression) {
        // The id passed here is 0.
        ModelHistory item = new ModelHistory(0, result, expression);
        // Position 0 puts the newest entry at the top of the list.
        mAdapterHistory.insert(item, 0);
        mDatabaseHistory.add(item);
    }

    public void clearAll() {
        getParent().closeHistory();
        mAdapterHistory.clear();
        mDatabaseHistory.clear();
    }

    @Override
    @SuppressLint("InflateParams")
    public void onMenuClick(View v) {
        // The tag on the menu view is taken to be the row's adapter position.
        mSelectedItem = (int) v.getTag();
        PopupMenu mPopupMenu = new PopupMenu(getActivity(), v);
        mPopupMenu.setOnMenuItemClickListener(this);
        mPopupMenu.inflate(R.menu.context_menu);
        mPopupMenu.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        boolean handled = true;
        ModelHistory item = mAdapterHistory.getItem(mSelectedItem);

        switch (menuItem.getItemId()) {

            case R.id.paste: {
                getParent().setExpression(HelperInput.putHistoryExpression(getParent().getExpression(),
                        item.getExpression()));
                getParent().closeHistory();
                break;
            }

            case R.id.copy: {
                ClipboardManager mClipboardManager = (ClipboardManager) getContext()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the expression and the result joined by one space.
                String copiedText = item.getExpression() + " " + item.getResult();
                ClipData clip = ClipData.newPlainText(null, copiedText);
                mClipboardManager.setPrimaryClip(clip);
                Toast.makeText(getContext(), getString(R.string.toast_expression_copied), Toast.LENGTH_SHORT).show();
                break;
            }

            case R.id.details: {
                DialogDetails dialog = new DialogDetails();
                dialog.setResult(item.getResult());
                // Any "=" is removed from the expression before it is shown as the equation.
                dialog.setEquation(item.getExpression().replace("=", "").trim());
                dialog.show(getFragmentManager(), null);
                break;
            }

            case R.id.delete: {
                removeItem(item, mSelectedItem);
                break;
            }

            default:
                handled = false;
        }
        return handled;
    }

    @SuppressLint("UseSparseArrays")
    public void removeItem(ModelHistory item, int itemPosition) {
        View view = getView();
        if (view != null) {
            final HashMap<Long, Integer> mItemIdTopMap = new HashMap<>();
            final ListView mListView = (ListView) view.findViewById(R.id.list);
            final int firstVisiblePosition = mListView.getFirstVisiblePosition();
            // getChildAt returns null when the row is off screen, and then every visible child is
            // recorded.
            View viewToRemove = mListView.getChildAt(itemPosition - firstVisiblePosition);

            for (int i = 0; i < mListView.getChildCount(); ++i) {
                View mChild = mListView.getChildAt(i);
                if(mChild != viewToRemove) {
                    int position = firstVisiblePosition + i;
                    long itemId = mAdapterHistory.getItemId(position);
                    mItemIdTopMap.put(itemId, mChild.getTop());
                }
            }

            mAdapterHistory.remove(item);
            mDatabaseHistory.remove(item);

            final ViewTreeObserver observer = mListView.getViewTreeObserver();
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removed at once so the animation runs only for the first layout after the
                    // removal.
                    observer.removeOnPreDrawListener(this);

                    int firstVisiblePosition = mListView.getFirstVisiblePosition();

                    for(int i=0; i<mListView.getChildCount(); i++) {
                        View mChild = mListView.getChildAt(i);
                        int position = firstVisiblePosition + i;
                        long itemId = mAdapterHistory.getItemId(position);
                        Integer startTop = mItemIdTopMap.get(itemId);
                        int top = mChild.getTop();

                        if (startTop != null) {
                            // A row whose top did not move is not animated.
                            if (startTop != top) {
                                int delta = startTop - top;
                                mChild.setTranslationY(delta);
                                mChild.animate().setDuration(150).translationY(0);
                            }
                        } else {
                            // Animate new views along with the others. The catch is that they did not
                            // exist in the start state, so we must calculate their starting position
                            // based on neighboring views.
                            int childHeight = mChild.getHeight() + mListView.getDividerHeight();
                            // Rows that were off screen before the removal start one row height
                            // plus divider away. For example, with height 100 and divider 2, a row
                            // now at top 500 starts at 602 and slides up 102 px. The first child
                            // starts above its place instead.
                            startTop = top + (i > 0 ? childHeight : -childHeight);
                            int delta = startTop - top;
                            mChild.setTranslationY(delta);
                            mChild.animate().setDuration(150).translationY(0);
                        }
                    }
                    // Returning true lets this frame draw with the new translations already
                    // applied.
                    return true;
                }
            });
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if(key.equals(Preferences.KEY_BACKGROUND)){
            int backgroundResource = Preferences.getBackgroundResource();
            int selectorResource = HelperAppearance.getSelectorResource(backgroundResource);
            int fontColor = HelperAppearance.getFontColor(backgroundResource);
            int menuResource = HelperAppearance.getMenuResource(backgroundResource);
            View view = getView();
            // Selector, font colour and menu resource are only updated while a view exists.
            if(view!=null) {
                ListView mListView = (ListView) view.findViewById(R.id.list);
                mListView.setSelector(selectorResource);
                mAdapterHistory.setFontColor(fontColor);
                mAdapterHistory.setMenuResource(menuResource);
                mAdapterHistory.notifyDataSetChanged();
            }
        } else if(key.equals(Preferences.KEY_ACCENT)){
            int accentColor = Preferences.getAccentColor();
            // The accent is applied even without a view, since it only touches the adapter.
            mAdapterHistory.setAccentColor(accentColor);
            mAdapterHistory.notifyDataSetChanged();
        }
    }

    public boolean isEmpty() {
        return mAdapterHistory.getCount() == 0;
    }

    protected ActivityMain getParent() {
        return (ActivityMain) getActivity();
    }

    @Override
    public Context getContext() {
        // Clipboard and toast use ApplicationBase's context, not the host activity.
        return ApplicationBase.getContext();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        sp.unregisterOnSharedPreferenceChangeListener(this);
    }
}
