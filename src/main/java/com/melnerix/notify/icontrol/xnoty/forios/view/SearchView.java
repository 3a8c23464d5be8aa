/*
 * Provides a search field with autocomplete over past queries, stored in shared preferences under
 * SEARCH_LIST as one colon-separated string. The constructor inflates the layout, but the field
 * and buttons are looked up only on attach. onVisibilityChanged expects edSearch to be set: it
 * reloads the history into a fresh adapter and reinstalls the editor, key and text listeners.
 * Submitting through the keyboard's Done action or the search button appends the query to the
 * history, starts a web search, clears the field and then calls the host's onSwipeTop. The clear
 * button empties the field and hides the keyboard.
 */
package com.melnerix.notify.icontrol.xnoty.forios.view;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melnerix.notify.icontrol.xnoty.forios.R;
import com.melnerix.notify.icontrol.xnoty.forios.interf.IControlSwipeUp;
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilLog;
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilShareFrefence;

public class SearchView extends FrameLayout implements View.OnClickListener {
    private View root;
    private View  btnClearText;
    private AutoCompleteTextView edSearch;
    private UtilShareFrefence utilShareFrefence;
    private IControlSwipeUp iSearchView;
    private TextWatcher textWatcher;

    public SearchView(@NonNull Context context) {
        super(context);
        initView();
    }

    public SearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    private void initView(){
        // Inflated with no parent, so the XML root's layout attributes are not applied, and
        // addView gives it default FrameLayout parameters.
        root = LayoutInflater.from(getContext()).inflate(R.layout.layout_search,null);
        addView(root);
        // setPadding takes pixels, so the inset varies with screen density.
        setPadding(16,8,16,8);

        utilShareFrefence =  UtilShareFrefence.getInstance(getContext());
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        findViewById(R.id.btn_search).setOnClickListener(this);
        edSearch = findViewById(R.id.ed_input_search);
        btnClearText = findViewById(R.id.btn_clear_text);
        btnClearText.setOnClickListener(this);

    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // History is read fresh each time; for example, "Google:cats:news" splits into three
        // suggestions in that order.
        String list = UtilShareFrefence.getInstance(getContext()).getString("SEARCH_LIST","");
        // AutoCompleteTextView applies a threshold of 1 for any value at or below 0, so
        // suggestions appear after the first typed character.
        edSearch.setThreshold(0);
        String[] listData = list.split(":");

        edSearch.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, listData));
        edSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                UtilLog.log("onKeyPreIme :"+i);
                boolean result = false;

                    // Only IME_ACTION_DONE is handled and reported as consumed; other actions
                    // return false and keep their default handling.
                    switch (i){

                    case EditorInfo.IME_ACTION_DONE:

                        openSearch();
                        onSwipeTop();
                        result = true;

                        break;
                }
                return result;
            }
        });

        // Only logs key codes; returning false leaves every key to the field's normal handling.
        edSearch.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                UtilLog.log("onKeyPreIme :"+i);
                return false;
            }
        });



        // The watcher added by an earlier visibility change is removed first, so only one runs.
        edSearch.removeTextChangedListener(textWatcher);
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An empty field hides the clear button and the keyboard; this also runs after
                // onClick or openSearch set the text to an empty string.
                if( charSequence.toString().equals("")){

                    btnClearText.setVisibility(View.GONE);
                    hideKeybroad();

                }else{

                    btnClearText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        edSearch.addTextChangedListener(textWatcher);

    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if(keyCode ==KeyEvent.KEYCODE_BACK){
            if(event.getAction() == KeyEvent.ACTION_UP){
            }

        }


        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_clear_text:
                edSearch.setText("");
                hideKeybroad();
                break;
            case R.id.btn_search:
                openSearch();
                onSwipeTop();
                break;
        }
    }
    private void hideKeybroad(){
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edSearch.getWindowToken(), 0);
    }
    private void openSearch(){
        String search = edSearch.getText().toString();

        if (search != null && !search.equals("")){
            // If the key is missing, Google seeds the list, so a first query cats is stored as
            // Google:cats. Each submit appends, so a repeated query appears more than once.
            String  listResult = utilShareFrefence.getString("SEARCH_LIST","Google");
            listResult = listResult+":"+search;
            UtilShareFrefence.getInstance(getContext()).putString("SEARCH_LIST",listResult);
        }

        // Runs for an empty query too. NEW_TASK is needed because the context need not be an
        // Activity, and together with CLEAR_TASK it clears any existing task of the target before
        // starting it.
        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
        intent.putExtra(SearchManager.QUERY,search);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        getContext().startActivity(intent);

        // Clearing the field fires the text watcher, which hides the clear button and the
        // keyboard.
        edSearch.setText("");


    }

    private void onSwipeTop(){
        if(iSearchView != null){
            iSearchView.onSwipeTop();
        }
    }

    /**
     * Host callback used after every submit; null is allowed and makes onSwipeTop do nothing.
     */
    public void setiSearchView(IControlSwipeUp iSearchView) {
        this.iSearchView = iSearchView;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }
}
