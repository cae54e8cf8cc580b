package com.wellaren.auth;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaren.activity.auth.AuthConfig;
import com.wellaren.activity.auth.AuthOnLoadingListener;
import com.islam.group.R;

/**
 * Login help screen asking for the user's email address. The
 * Activities using this fragment must implement the
 * {@link AuthLoginHelpFragment.AuthLoginHelpFragmentListener} interface.
 */
public final class AuthLoginHelpFragment extends AuthFragment implements View.OnClickListener {

  /**
   * The AuthLoginHelpFragmentListener interface must be implemented by
   * the Activities that reference this Fragment. 
   */
  public interface AuthLoginHelpFragmentListener {
    /**
     * Called when the submit button is pressed after the request was submitted.
     */
    void onLoginHelpSuccess();
  }

  private EditText emailInput;
  private Button submitButton;
  private TextView instructionsView;
  /**
   * When true, a submit click reports success to the listener instead of validating the email
   * again.
   */
  private boolean submitted = false;
  private AuthLoginHelpFragmentListener listener;
  private AuthConfig authConfig;

  /**
   * Creates a new instance of the fragment with the app-customized
   * configuration options. 
   * 
   * @param configOptions global config options for use the auth fragments
   */
  public static AuthLoginHelpFragment newInstance(Bundle configOptions) {
    AuthLoginHelpFragment loginHelpFragment = new AuthLoginHelpFragment();
    loginHelpFragment.setArguments(configOptions);
    return loginHelpFragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    authConfig = AuthConfig.fromBundle(getArguments(), getActivity());

    View v = inflater.inflate(R.layout.auth_login_help_fragment, container, false);
    ImageView logo = v.findViewById(R.id.app_logo);
    instructionsView = v.findViewById(R.id.login_help_instructions);
    emailInput = v.findViewById(R.id.login_help_email_input);
    submitButton = v.findViewById(R.id.login_help_submit);

    if (logo != null && authConfig.appLogo != null) {
      logo.setImageResource(authConfig.appLogo);
    }

    // Unlike logo, the submit button is not null-checked, so the layout must contain it.
    submitButton.setOnClickListener(this);

    return v;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Throws during attach, before any view is created, when the activity lacks a required
    // interface.
    if (!(activity instanceof AuthOnLoadingListener)) {
      throw new IllegalArgumentException(
          "Activity must implemement AuthOnLoadingListener");
    }
    onLoadingListener = (AuthOnLoadingListener) activity;

    if (!(activity instanceof AuthLoginHelpFragmentListener)) {
      throw new IllegalArgumentException(
          "Activity must implemement AuthOnLoginHelpSuccessListener");
    }
    listener = (AuthLoginHelpFragmentListener) activity;
  }

  @Override
  public void onClick(View v) {
    // An empty email shows a toast and stops. Any other text starts the loading indicator.
    if (!submitted) {

      String email = emailInput.getText().toString();

      // Validate the email
      if (email.length() == 0) {
        showToast(R.string.auth_no_email_toast);
        return;
      }

      loadingStart();
    } else {
      listener.onLoginHelpSuccess();
    }
  }
}
