package com.pelravo.simplecalculatorx10;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.SlidingPaneLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.text.NumberFormat;

import net.sourceforge.jeval.EvaluationException;
import net.sourceforge.jeval.Evaluator;

/**
 * 
 * Main activity, display brain behind application.
 */
public class ActivityMain extends ActionBarActivity implements
		View.OnClickListener, WidgetCover.OnClearListener,
		PopupMenu.OnMenuItemClickListener,
		SharedPreferences.OnSharedPreferenceChangeListener {

	// Region : Variables.
	private SlidingUpPanelLayout mSlidingUpPanel;
	/**
	 * This may be null when the layout has no sliding pane, and every use checks for it. In that
	 * case the functions menu item stays hidden, so openPane is never reached.
	 */
	private SlidingPaneLayout mSlidingPane;

	private WidgetExpression mExpression;
	private WidgetResult mResult;

	// End Region

	/**
	 * Fill {@link #mResult} and {@link #mExpression} with appropriate values
	 * and set appropriate listeners and drawables. Also register listener to
	 * {@link SharedPreferences.OnSharedPreferenceChangeListener}.
	 * 
	 * @param savedInstanceState
	 *            saved activity state.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Get sliding up layout.
		mSlidingUpPanel = (SlidingUpPanelLayout) findViewById(R.id.sliding_up_panel);
		mSlidingPane = (SlidingPaneLayout) findViewById(R.id.sliding_pane);

		// Set shadow.
		if (mSlidingPane != null)
			mSlidingPane.setShadowResourceLeft(R.drawable.shadow_180_4dp);

		// Set transparent color.
		if (mSlidingPane != null)
			mSlidingPane.setSliderFadeColor(Color.TRANSPARENT);

		// Register for listener.
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// This registration is undone in onDestroy, and the two calls must stay paired.
		preferences.registerOnSharedPreferenceChangeListener(this);

		// Fill background.
		int backgroundResource = Preferences.getBackgroundResource();
		LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
		layout.setBackgroundResource(backgroundResource);

		// Fill accent color.
		int accentColor = Preferences.getAccentColor();
		WidgetCover cover = (WidgetCover) findViewById(R.id.display_cover);
		cover.setOnClearListener(this);
		cover.setAccentColor(accentColor);

		// Fill typeface.
		Typeface typeface = Preferences.getTypeface();

		// Fill result with the saved value.
		mResult = (WidgetResult) findViewById(R.id.result);
		// These values are restored from the state that onDestroy saves.
		mResult.setText(Preferences.getResult());
		mResult.setTextColor(accentColor);
		mResult.setTypeface(typeface);

		int fontColor = HelperAppearance.getFontColor(backgroundResource);
		mExpression = (WidgetExpression) findViewById(R.id.expression);
		// The parenthesis view is attached as a tag before the saved parenthesis is applied below.
		mExpression.setTag(R.id.parenthesis, findViewById(R.id.parenthesis));
		mExpression.setText(Preferences.getEquation());
		mExpression.setParenthesis(Preferences.getParenthesis());
		mExpression.setTextColor(fontColor);
		mExpression.setTypeface(typeface);

		int menuResource = HelperAppearance.getMenuResource(backgroundResource);
		ImageView menu = (ImageView) findViewById(R.id.menu);
		menu.setOnClickListener(this);
		menu.setImageResource(menuResource);
	}

	/**
	 * Automaticaly add closing brackets to expression, if it doesn't end with
	 * '=' sign.
	 * 
	 * @param expression
	 *            expression to use. If empty, the result is cleared.
	 */
	public void setExpression(String expression) {
		// An expression ending with "=" is final: no closing brackets are added, an error is shown
		// instead of the old result, and the result is saved to history. The expression must not
		// be null.
		boolean isFinal = expression.endsWith("=");

		String result;
		String missingParenthesis;

		Evaluator mEvaluator = new Evaluator();
		NumberFormat mNumberFormat = NumberFormat.getInstance();
		// With a round-up value of 2, a result of 3.14159 is shown as "3.14". The default-locale
		// NumberFormat may also add grouping separators, such as "1,234.5".
		mNumberFormat.setMaximumFractionDigits(Preferences.getRoundUp());

		// No missing parenthesis for a final expression.
		missingParenthesis = isFinal ? "" : HelperInput
				.getMissingParenthesis(expression);

		try {
			// Append nedeed closing parenthesis.
			if (isFinal)
				result = expression;
			else
				result = expression + missingParenthesis;

			// Each step works on the output of the one before. The same Evaluator is passed to
			// parseFunctions and then used to evaluate the result.
			result = Parser.replaceUnsuportedChars(result);
			result = Parser.parseConstants(new StringBuilder(result));
			result = Parser.parseFunctions(mEvaluator, new StringBuilder(
					result), Preferences.getFunctionUnit());
			result = mEvaluator.evaluate(result);

			// Check if number is correct.
			boolean nan = result.equals(HelperInput.NAN);
			boolean infinity = result.equals(HelperInput.INFINITY);

			if (nan)
				result = HelperInput.NAN;
			else if (infinity)
				result = HelperInput.INFINITY_SIGN;
			else
				result = mNumberFormat.format(Double.parseDouble(result));

		} catch (EvaluationException | NumberFormatException
				| NullPointerException ex) {
			result = HelperInput.ERROR;
		}

		// If result is "Error" and expression is not marked as final,
		// then keep the previous result on display.
		if (result.equals(HelperInput.ERROR) && !isFinal) {
			result = mResult.getText();
		}

		// Clear result if expression is empty.
		if (expression.isEmpty())
			result = "";

		// Set result.
		mResult.setText(result);
		mExpression.setText(expression);
		// For a final expression this is empty, so no brackets are shown after "=".
		mExpression.setParenthesis(missingParenthesis);

		// Save history only if equation is done.
		if (isFinal) {
			// Error results of final expressions are saved to history too.
			FragmentHistory mFragmentHistory = (FragmentHistory) getFragmentManager()
					.findFragmentById(R.id.fragment_history);
			mFragmentHistory.addItem(result, expression);
		}
	}

	/**
	 * @return digits from main display.
	 */
	public String getExpression() {
		return mExpression.getText();
	}

	/**
	 * @return result digits from display.
	 */
	public String getResult() {
		return mResult.getText();
	}

	/**
	 * Close history fragment.
	 */
	public void closeHistory() {
		mSlidingUpPanel.expandPanel();
	}

	/**
	 * Close functions fragment.
	 */
	public void closeFunctions() {
		if (mSlidingPane != null)
			mSlidingPane.closePane();
	}

	/**
	 * Clear the display through the display cover.
	 */
	public void clearExpression() {
		WidgetCover cover = (WidgetCover) findViewById(R.id.display_cover);
		cover.clear();
	}

	/**
	 * Listener for {@link WidgetCover}
	 * {@link #WidgetCover.OnClearListener}.
	 */
	@Override
	public void onClear() {
		mResult.clearText();
		mExpression.clearText();
	}

	/**
	 * Show popup menu when menu button in UI is clicked.
	 * 
	 * @param view
	 *            menu view.
	 */
	@Override
	public void onClick(View view) {
		PopupMenu mPopupMenu = new PopupMenu(this, view);
		mPopupMenu.setOnMenuItemClickListener(this);
		mPopupMenu.inflate(R.menu.menu);

		Menu menu = mPopupMenu.getMenu();
		// Copying is disabled while the expression is empty.
		menu.findItem(R.id.copy).setEnabled(!mExpression.isEmpty());

		FragmentHistory mFragmentHistory = (FragmentHistory) getFragmentManager()
				.findFragmentById(R.id.fragment_history);

		// An expanded panel means history is hidden, because closeHistory expands it. Functions
		// count as visible when there is no pane, when history is showing, or when the pane is
		// open. The item is offered only when none of these holds.
		boolean isHistoryVisible = !mSlidingUpPanel.isPanelExpanded();
		boolean isFunctionsVisible = mSlidingPane == null || isHistoryVisible
				|| mSlidingPane.isOpen();

		// Disable or enable history menu items.
		menu.findItem(R.id.show_history).setVisible(!isHistoryVisible);
		menu.findItem(R.id.clear_history).setVisible(
				isHistoryVisible && !mFragmentHistory.isEmpty());
		menu.findItem(R.id.functions).setVisible(!isFunctionsVisible);

		mPopupMenu.show();

	}

	/**
	 * When popup menu item is clicked, custom action is taken -
	 * dependin on the action that user selected.
	 * 
	 * @param item
	 *            {@link #MenuItem} that was clicked.
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.copy:
			String expression = mExpression.getText();

			// For an expression "(2+3)" with missing ")" and result 5, the copied text is "(2+3) =
			// 5".
			if (!expression.endsWith("="))
				expression += mExpression.getParenthesis() + " =";

			ClipboardManager mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clipData = ClipData.newPlainText(null, expression + " "
					+ mResult.getText());
			mClipboardManager.setPrimaryClip(clipData);

			// Display toast.
			Toast.makeText(getApplicationContext(),
					getString(R.string.toast_expression_copied),
					Toast.LENGTH_SHORT).show();
			break;

		case R.id.show_history:
			mSlidingUpPanel.collapsePanel();
			break;

		case R.id.clear_history:
			DialogHistoryClear dialog = new DialogHistoryClear();
			dialog.show(getFragmentManager(), null);
			break;

		case R.id.functions:
			// This is reachable only when mSlidingPane is non-null, because onClick hides this
			// item otherwise.
			mSlidingPane.openPane();
			break;

		case R.id.settings:
			startActivity(new Intent(getApplicationContext(),
					ActivitySettings.class));
			break;

		default:
			return false;
		}
		return true;
	}

	/**
	 * When back is pressed we hide history layout if it is shown, close the
	 * functions pane if it is open, or leave otherwise.
	 */
	@Override
	public void onBackPressed() {
		// Back first hides history, then closes the functions pane, and only then leaves.
		if (!mSlidingUpPanel.isPanelExpanded())
			mSlidingUpPanel.expandPanel();
		else if (mSlidingPane != null && mSlidingPane.isOpen())
			mSlidingPane.closePane();
		else
			super.onBackPressed();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// The keys must match the ones Preferences writes, and other keys are ignored. The menu
		// image and the expression font colour are both derived from the background, so both are
		// refreshed with it.
		if (key.equals(Preferences.KEY_BACKGROUND)) {
			// Update background.
			int backgroundResource = Preferences.getBackgroundResource();
			LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
			layout.setBackgroundResource(backgroundResource);

			// Update menu image resource.
			int menuResource = HelperAppearance
					.getMenuResource(backgroundResource);
			ImageView menu = (ImageView) findViewById(R.id.menu);
			menu.setImageResource(menuResource);

			int fontColor = HelperAppearance.getFontColor(backgroundResource);
			mExpression.setTextColor(fontColor);

		} else if (key.equals(Preferences.KEY_ACCENT)) {
			// Update display accent color.
			int accentColor = Preferences.getAccentColor();
			mResult.setTextColor(accentColor);

			// Update accent color.
			WidgetCover cover = (WidgetCover) findViewById(R.id.display_cover);
			cover.setAccentColor(accentColor);

		} else if (key.equals(Preferences.KEY_TYPEFACE)) {
			// Update typeface.
			Typeface typeface = Preferences.getTypeface();
			mResult.setTypeface(typeface);
			mExpression.setTypeface(typeface);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Unregister listener.
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// The display state saved here is what onCreate restores.
		preferences.unregisterOnSharedPreferenceChangeListener(this);

		// Save result to shared preferences.
		Preferences.setResult(mResult.getText());
		Preferences.setEquation(mExpression.getText());
		Preferences.setParenthesis(mExpression.getParenthesis());
	}

}
