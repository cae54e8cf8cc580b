/*
 * Shows a forum module's account card and forum card, and puts a search box in the options menu.
 * onActivityCreated reads the module id, looks up the shared forum object, hides both cards and
 * starts LoadAccountTask. LoadAccountTask loads the forum config and user if they are missing,
 * then rebuilds both cards from the forum's state, shows them, rebuilds the options menu and fades
 * out the progress bar. Rows on the cards start forum activities or sign out. Sign-out clears the
 * user and stored session, runs SignOutTask and refreshes the host's navigation. The moduleId and
 * forum fields are shared by every inner class, and each card rebuild reads them.
 */
package com.wellaren.forum.account;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellaren.activity.MainActivity;
import com.wellaren.activity.forum.ForumConversationActivity;
import com.wellaren.activity.forum.ForumMessageActivity;
import com.wellaren.activity.forum.ForumPeopleActivity;
import com.wellaren.activity.forum.ForumProfileActivity;
import com.wellaren.activity.forum.ForumSearchActivity;
import com.wellaren.activity.forum.ForumSettingsActivity;
import com.wellaren.activity.forum.ForumSignInActivity;
import com.wellaren.activity.forum.ForumSignUpActivity;
import com.wellaren.activity.forum.ForumStatisticsActivity;
import com.wellaren.context.ApplicationContext;
import com.wellaren.data.model.ForumModule;
import com.wellaren.forum.BaseFragment;
import com.wellaren.task.BaseTask;
import com.wellaren.util.ColorHelper;
import com.wellaren.util.ExceptionLogger;
import com.facebook.drawee.view.SimpleDraweeView;
import com.islam.group.R;

import it.gmariotti.cardslib.library.prototypes.a_2;
import it.gmariotti.cardslib.library.view.CardViewNative;

import java.util.ArrayList;
import java.util.List;

public final class ForumAccountFragment extends BaseFragment implements SearchView.OnCloseListener, SearchView.OnQueryTextListener {
	// VARIABLES
	protected ApplicationContext appContext;
	/**
	 * Read from the "ARG_MODULE_ID" argument and passed on to every forumManager call and to every
	 * activity this fragment starts.
	 */
	protected long moduleId;
	/**
	 * Looked up once per activity creation. The cards and the menu read its config and user, and
	 * sign-out sets its user to null.
	 */
	private ForumModule forum;
	/**
	 * Both cards stay hidden until the first load finishes, so empty cards never flash on screen.
	 */
	private CardViewNative accountCard;
	private CardViewNative forumCard;
	/**
	 * Holds the most recent load. The refresh item checks its status so that two refresh loads
	 * never run at once.
	 */
	private LoadAccountTask loadTask;
	private SearchView searchView;
	/**
	 * Stays null until onCreateOptionsMenu runs; onQueryTextSubmit collapses it after a search.
	 */
	protected MenuItem searchMenuItem = null;
	
	public ForumAccountFragment() {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this call the framework never calls onCreateOptionsMenu for this fragment, and
		// no search or refresh item appears.
		setHasOptionsMenu(true);
		// Must be set here, because onCreateView reads the theme from it right after.
		appContext = (ApplicationContext) this.getActivity()
				.getApplicationContext();
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		// Only the exact theme value "DARK" picks the dark layout; every other value gets the
		// light one.
		if (appContext.settings.theme.PrimaryBgColor.equals("DARK")) {
			view = inflater.inflate(R.layout.forum_account_dark, null);
		} else {
			view = inflater.inflate(R.layout.forum_account_light, null);
		}
		
		return view;
	}
	
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Bundle.getLong returns 0 when the key is missing, so a fragment created without
		// arguments looks up module 0.
		moduleId = this.getArguments().getLong("ARG_MODULE_ID");
		forum = appContext.forumManager.getForum(moduleId);
		
		// The cards are found through the activity's view tree, not through this fragment's view.
		accountCard = this.getActivity().findViewById(
				R.id.card_account);
		accountCard.setVisibility(View.GONE);
		
		forumCard = this.getActivity().findViewById(
				R.id.card_forum);
		forumCard.setVisibility(View.GONE);
		
		// A new load starts each time the activity is created, which also rebuilds the cards after
		// a configuration change.
		loadTask = new LoadAccountTask();
		loadTask.execute();
	}
	
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		
		inflater.inflate(R.menu.forum_browse_option_menu, menu);
		try {
			MenuItem refreshMenuItem = menu.findItem(R.id.menu_refresh);
			searchMenuItem = menu.findItem(R.id.menu_search);
			// Search appears only when guests may search or the user is signed in, and only inside
			// MainActivity. Because onPostExecute invalidates the menu, this check runs again once
			// config and user have loaded.
			if (forum.isGuestSearchEnabled() || forum.isSignedIn()) {
				if (this.getActivity() instanceof MainActivity) {
					searchMenuItem.setVisible(true);
					searchView = (SearchView) searchMenuItem.getActionView();
					try {
						// The search view shows as an icon until tapped.
						searchView.setIconifiedByDefault(true);
						
						// Takes the searchable configuration from the host activity's component.
						// If the service is unavailable, only the listeners are attached.
						SearchManager searchManager = (SearchManager) appContext
								.getSystemService(ApplicationContext.SEARCH_SERVICE);
						if (null != searchManager) {
							SearchableInfo info = searchManager
									.getSearchableInfo(this.getActivity()
											.getComponentName());
							searchView.setSearchableInfo(info);
						}
						// Submitted queries are handled by onQueryTextSubmit below, not by the
						// searchable intent.
						searchView.setOnQueryTextListener(this);
						searchView.setOnCloseListener(this);
						
					} catch (Exception ex) {
						ExceptionLogger.log(ex);
					}
					// An unparseable color string throws here. The outer catch logs it, and both
					// items keep the icons from the menu resource.
					int actionBarBgColor = Color
							.parseColor(appContext.settings.theme.ActionBarBgColor);
					// white icons when the action bar needs a light contrast color
					if (ColorHelper.getContrastColor(actionBarBgColor) == Color.WHITE) {
						refreshMenuItem
								.setIcon(R.drawable.ic_refresh_white_24dp);
						searchMenuItem
								.setIcon(R.drawable.ic_search_white_24dp);
					} else {
						refreshMenuItem
								.setIcon(R.drawable.ic_refresh_black_24dp);
						searchMenuItem
								.setIcon(R.drawable.ic_search_black_24dp);
					}
				} else {
					searchMenuItem.setVisible(false);
				}
			} else {
				searchMenuItem.setVisible(false);
			}
		} catch (Exception ex) {
			ExceptionLogger.log(ex);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_refresh:
			// A refresh tap is ignored while a load is still running. A new task starts only when
			// none exists or the previous one has finished.
			if (loadTask != null
					&& loadTask.status != BaseTask.Status.FINISHED) {
				break;
			}
			
			loadTask = new LoadAccountTask();
			loadTask.execute();
			break;
		}
		// The super result is returned even after a refresh is handled.
		return super.onOptionsItemSelected(item);
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Only request code 111 reloads the cards, and it does so without checking for a running
		// load. All other codes are ignored.
		case 111:
			loadTask = new LoadAccountTask();
			loadTask.execute();
			break;

		default:
			break;
		}
	}
	
	private final class LoadAccountTask extends BaseTask {
		
		@Override
		protected final void onPreExecute() {
			try {
				// The spinner shows before the load. If the view is already gone, the exception is
				// only logged.
				getView().findViewById(R.id.progress)
						.setVisibility(View.VISIBLE);
			} catch (Exception ex) {
				ExceptionLogger.log(ex);
			}
		}
		
		@Override
		protected final Object doInBackground() {
			// Returns loadSession's Boolean. onPostExecute does not read it.
			return loadSession();
		}
		
		@Override
		protected final void onPostExecute(Object result) {
			// The fragment may have been detached while loading. Continuing would touch a null
			// activity and a stale view.
			if (!isAdded()) {
				return;
			}
			
			// Fresh card objects are made on each load, so their rows reflect the forum state at
			// this moment.
			AccountCard accountCardItem = new AccountCard(appContext);
			accountCardItem.w();
			
			// The first load attaches the card with setCard, and later loads pass the new card to
			// a(...) instead.
			if (accountCard.getCard() == null) {
				accountCard.setCard(accountCardItem);
			} else {
				accountCard.a(accountCardItem);
			}
			accountCard.setVisibility(View.VISIBLE);
			
			ForumStatsCard forumStatsCard = new ForumStatsCard(
					appContext);
			forumStatsCard.w();
			
			if (forumCard.getCard() == null) {
				forumCard.setCard(forumStatsCard);
			} else {
				forumCard.a(forumStatsCard);
			}
			forumCard.setVisibility(View.VISIBLE);
			// The menu's search item depends on the loaded config and user.
			getActivity().invalidateOptionsMenu();
			
			try {
				// The view can be null here even while the fragment is added, so the fade only
				// runs when the view exists.
				if (getView() != null) {
					ProgressBar progressBar = getView()
							.findViewById(R.id.progress);
					
					Animation fadeOutAnimation = AnimationUtils
							.loadAnimation(getActivity(), R.anim.fade_out_fast);
					// The listener sets the bar to GONE when the fade ends, so the bar stays
					// hidden until the next onPreExecute.
					fadeOutAnimation.setAnimationListener(new FadeOutListener(
							progressBar));
					progressBar.startAnimation(fadeOutAnimation);
				}
			} catch (Exception ex) {
				ExceptionLogger.log(ex);
			}
		}
		
		@Override
		protected final void onCancelled() {
		}
		
		/**
		 * Returns false if any step throws, true otherwise. onPostExecute ignores the result, so
		 * the cards are built from whatever state the forum holds, even after a failed load.
		 */
		private Boolean loadSession() {
			try {
				// The config is fetched only once per forum object; later refreshes reuse it. The
				// user is fetched only while null, so after sign-out the next load fetches it
				// again.
				if (forum.config == null) {
					appContext.forumManager.loadConfig(moduleId);
				}
				
				if (forum.user == null) {
					// restore the stored session before loading the user
					if (!appContext.forumManager.hasSession()) {
						String sessionId = appContext.preferences
								.getForumSessionId(forum);
						String sessionHash = appContext.preferences
								.getForumSessionHash(forum);
						appContext.forumManager.setSession(sessionId, sessionHash);
					}
					// Runs after the session is set, so the user lookup uses the restored session.
					appContext.forumManager.loadUser(moduleId);
				}
			} catch (Exception ex) {
				ExceptionLogger.log(ex);
				return false;
			}
			return true;
		}
	}
	
	/**
	 * Its rows depend on sign-in state. Signed out with config signUpEnabled "1": Sign in, Sign
	 * up. Signed in with messages and conversations enabled: Messages, Conversations, Profile,
	 * Sign out.
	 */
	public class AccountCard extends a_2 {
		private List<c_2> cardItems;
		
		public AccountCard(Context context) {
			super(context);
		}
		
		@Override
		protected it.gmariotti.cardslib.library.a.i a() {
			// Add Header
			AccountCardHeader header = new AccountCardHeader(v);
			// The user name becomes the title only when the user is signed in and has a non-empty
			// name. Otherwise the generic account title is used and imageUrl stays null, so the
			// header shows the default avatar.
			if (forum.isSignedIn()) {
				if (!TextUtils.isEmpty(forum.user.userName)) {
					header.A = forum.user.userName;
					header.imageUrl = forum.user.avatarUrl;
				} else {
					header.A = getString(R.string.account);
				}
			} else {
				header.A = getString(R.string.account);
			}
			return header;
		}
		
		@Override
		protected void b() {
			a(false);
		}
		
		@Override
		protected List<c_2> c() {
			// The list is rebuilt on every call, so the rows always match the current sign-in
			// state.
			cardItems = new ArrayList<c_2>();
			
			if (!forum.isSignedIn()) {
				// SIGN IN
				AccountItem signinItem = new AccountItem(this);
				signinItem.label = getString(R.string.sign_in);
				signinItem.action = "SIGNIN";
				signinItem.iconRes = R.drawable.ic_person_grey600_18dp;
				cardItems.add(signinItem);
			}
			
			// The flag is compared as the string "1". A null config or a null flag hides Sign up.
			if (!forum.isSignedIn() && forum.config != null
					&& forum.config.signUpEnabled != null
					&& forum.config.signUpEnabled.equals("1")) {
				// SIGN UP
				AccountItem signupItem = new AccountItem(this);
				signupItem.label = getString(R.string.sign_up);
				signupItem.action = "SIGNUP";
				signupItem.iconRes = R.drawable.ic_person_grey600_18dp;
				cardItems.add(signupItem);
			}
			
			if (forum.isSignedIn()
					&& forum.isMessageEnabled()) {
				// MESSAGE
				AccountItem messageItem = new AccountItem(this);
				messageItem.label = getString(R.string.messages);
				messageItem.action = "MESSAGE";
				messageItem.iconRes = R.drawable.ic_message_grey600_18dp;
				cardItems.add(messageItem);
			}
			
			if (forum.isSignedIn()
					&& forum.isConversationEnabled()) {
				// CONVERSATION
				AccountItem conversationItem = new AccountItem(this);
				conversationItem.label = getString(R.string.conversations);
				conversationItem.action = "CONVERSATION";
				conversationItem.iconRes = R.drawable.ic_message_grey600_18dp;
				cardItems.add(conversationItem);
			}
			
			if (forum.isSignedIn()) {
				// PROFILE
				AccountItem profileItem = new AccountItem(this);
				profileItem.label = getString(R.string.profile);
				profileItem.action = "PROFILE";
				profileItem.iconRes = R.drawable.ic_account_circle_grey600_48dp;
				cardItems.add(profileItem);
			}
			
			if (forum.isSignedIn()) {
				// SIGNOUT
				AccountItem signoutItem = new AccountItem(this);
				signoutItem.label = getString(R.string.sign_out);
				signoutItem.action = "SIGNOUT";
				signoutItem.iconRes = R.drawable.ic_person_grey600_18dp;
				cardItems.add(signoutItem);
			}
			
			return cardItems;
		}
		
		/**
		 * Every row's icon is tinted the same translucent blue (alpha 200). The cast assumes every
		 * row on this card is an AccountItem.
		 */
		public View a(c_2 cardItem, View convertView) {
			// Set value
			TextView label = convertView
					.findViewById(R.id.row_label);
			TextView value = convertView
					.findViewById(R.id.row_value);
			ImageView icon = convertView
					.findViewById(R.id.icon);
			
			AccountItem item = (AccountItem) cardItem;
			label.setText(item.label);
			value.setText(item.value);
			icon.setImageResource(item.iconRes);
			icon.setColorFilter(Color.argb(200, 60, 178, 239));
			return convertView;
		}
		
		@Override
		public int d() {
			// The row layout follows the same "DARK" theme test as the fragment layout.
			if (appContext.settings.theme.PrimaryBgColor.equals("DARK")) {
				return R.layout.forum_account_cardwithlist_item_dark;
			} else {
				return R.layout.forum_account_cardwithlist_item_light;
			}
		}
		
		/**
		 * The action string decides what a tap does in the listener set in the constructor.
		 */
		public class AccountItem extends a_3 {
			public String label;
			public String value;
			public int iconRes;
			public String action;
			
			public AccountItem(it.gmariotti.cardslib.library.a.b_2 card) {
				super(card);
				this.a(new d_2() {
					
					@Override
					public void a(c_2 cardItem) {
						// Taps are dispatched by comparing action strings. An action with no
						// matching branch does nothing.
						AccountItem item = (AccountItem) cardItem;
						
						if (item.action.equals("MESSAGE")) {
							Intent intent = new Intent(appContext,
									ForumMessageActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							appContext.startActivity(intent);
						} else if (item.action.equals("CONVERSATION")) {
							Intent intent = new Intent(appContext,
									ForumConversationActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							appContext.startActivity(intent);
						} else if (item.action.equals("SETTINGS")) {
							Intent intent = new Intent(appContext,
									ForumSettingsActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							appContext.startActivity(intent);
						} else if (item.action.equals("PEOPLE")) {
							Intent intent = new Intent(appContext,
									ForumPeopleActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							appContext.startActivity(intent);
						} else if (item.action.equals("PROFILE")) {
							// Sign-in is checked again because the user may have signed out since
							// the card was built.
							if (forum.isSignedIn()) {
								Intent intent = new Intent(appContext,
										ForumProfileActivity.class);
								intent.putExtra("ARG_MODULE_ID", moduleId);
								intent.putExtra("ARG_USER_NAME", forum.user.userName);
								intent.putExtra("ARG_USER_ID", forum.user.userId);
								appContext.startActivity(intent);
							}
						} else if (item.action.equals("SIGNIN")) {
							Intent intent = new Intent(appContext,
									ForumSignInActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							// Started for a result through the host activity with request code 3,
							// so the result goes to the activity's onActivityResult.
							getActivity().startActivityForResult(intent, 3);
						} else if (item.action.equals("SIGNUP")) {
							Intent intent = new Intent(appContext,
									ForumSignUpActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							// Started for a result through the host activity with request code 7.
							getActivity().startActivityForResult(intent, 7);
						} else if (item.action.equals("SIGNOUT")) {
							// Asks for confirmation first. The No button has no listener, so it
							// only dismisses the dialog.
							new AlertDialog.Builder(getActivity())
									.setIcon(
											android.R.drawable.ic_dialog_alert)
									.setMessage(
											getString(R.string.sign_out_prompt))
									.setPositiveButton(
											getString(R.string.yes),
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													// The user and stored session are cleared before
													// SignOutTask runs, so a load that starts meanwhile
													// cannot restore the old session from preferences.
													// The cast below assumes the host is MainActivity.
													forum.user = null;
													appContext.preferences
															.setForumSessionId(
																	forum,
																	null);
													appContext.preferences
															.setForumSessionHash(
																	forum,
																	null);
													new SignOutTask()
															.execute();
													((MainActivity) getActivity()).refreshNavigation();
												}
											})
									.setNegativeButton(getString(R.string.no),
											null).show();
						}
					}
				});
			}
		}
		
		/**
		 * Its imageUrl comes from the user's avatarUrl in AccountCard.a(). When it is empty, a
		 * bundled avatar that matches the theme is shown.
		 */
		public class AccountCardHeader extends it.gmariotti.cardslib.library.a.i {
			public String imageUrl;
			
			public AccountCardHeader(Context context) {
				super(context, R.layout.forum_account_cardwithlist_header_main);
			}
			
			@Override
			public void a(View view) {
				if (view != null) {
					SimpleDraweeView ivThumb = view
							.findViewById(R.id.card_header_ico);
					if (ivThumb != null) {
						try {
							// An empty or null url loads the dark or light default avatar. Any
							// other value is parsed as a Uri and loaded from there.
							if (TextUtils.isEmpty(imageUrl)) {
								if (appContext.settings.theme.PrimaryBgColor
										.equals("DARK")) {
									ivThumb.setController(com.facebook.drawee.a.a.a_2.a.b().a(com.facebook.imagepipeline.l.b_2.a(R.drawable.default_avatar_dark).a()).a(false).a(ivThumb.getController()).c());
								} else {
									ivThumb.setController(com.facebook.drawee.a.a.a_2.a.b().a(com.facebook.imagepipeline.l.b_2.a(R.drawable.default_avatar_light).a()).a(false).a(ivThumb.getController()).c());
								}
							}
							else {
								ivThumb.setController(com.facebook.drawee.a.a.a_2.a.b().a(com.facebook.imagepipeline.l.b_2.a(Uri.parse(imageUrl)).a()).a(false).a(ivThumb.getController()).c());
							}
						} catch (Exception ex) {
							ExceptionLogger.log(ex);
						}
					}
					TextView mTitle = view
							.findViewById(R.id.card_header_title);
					if (mTitle != null) {
						// Shows the text that the card's a() assigned to A, colored to match the
						// theme.
						mTitle.setText(A);
						if (appContext.settings.theme.PrimaryBgColor
								.equals("DARK")) {
							mTitle.setTextColor(appContext.getResources()
									.getColor(R.color.theme_dark_title));
						} else {
							mTitle.setTextColor(appContext.getResources()
									.getColor(R.color.theme_light_title));
						}
					}
					
				}
			}
		}
	}
	
	/**
	 * The Statistics row is always added, so this card never has zero rows.
	 */
	public class ForumStatsCard extends a_2 {
		private List<c_2> cardItems;
		
		public ForumStatsCard(Context context) {
			super(context);
		}
		
		@Override
		protected it.gmariotti.cardslib.library.a.i a() {
			// Add Header
			StatsCardHeader header = new StatsCardHeader(v);
			header.A = getString(R.string.forum);
			return header;
		}
		
		@Override
		protected void b() {
			a(false);
		}
		
		@Override
		protected List<c_2> c() {
			cardItems = new ArrayList<c_2>();
			
			// Three cases. With no config or people disabled, the row is hidden even when signed
			// in. With guestPeopleVisible "1", guests see it. Otherwise it appears only when
			// signed in.
			boolean canShowPeople = false;
			if (forum.config == null || forum.isPeopleDisabled()) {
				canShowPeople = false;
			} else if (forum
					.config.guestPeopleVisible != null
					&& forum
							.config.guestPeopleVisible.equals("1")) {
				canShowPeople = true;
			} else if (forum.isSignedIn()) {
				canShowPeople = true;
			}
			
			if (canShowPeople) {
				// PEOPLE
				StatsItem peopleItem = new StatsItem(this);
				peopleItem.label = getString(R.string.people);
				peopleItem.action = "PEOPLE";
				peopleItem.iconRes = R.drawable.ic_group_grey600_48dp;
				cardItems.add(peopleItem);
			}
			
			// STATISTICS
			StatsItem statsItem = new StatsItem(this);
			statsItem.label = getString(R.string.statistics);
			statsItem.action = "STATISTICS";
			statsItem.iconRes = R.drawable.ic_view_list_grey600_18dp;
			cardItems.add(statsItem);
			
			return cardItems;
		}
		
		public View a(c_2 cardItem, View convertView) {
			// Set value
			TextView label = convertView
					.findViewById(R.id.row_label);
			TextView value = convertView
					.findViewById(R.id.row_value);
			ImageView icon = convertView
					.findViewById(R.id.icon);
			
			// As on the account card, the cast assumes every row here is a StatsItem.
			StatsItem item = (StatsItem) cardItem;
			label.setText(item.label);
			value.setText(item.value);
			icon.setImageResource(item.iconRes);
			icon.setColorFilter(Color.argb(200, 60, 178, 239));
			return convertView;
		}
		
		@Override
		public int d() {
			if (appContext.settings.theme.PrimaryBgColor.equals("DARK")) {
				return R.layout.forum_account_cardwithlist_item_dark;
			} else {
				return R.layout.forum_account_cardwithlist_item_light;
			}
		}
		
		public class StatsItem extends a_3 {
			public String label;
			public String value;
			public int iconRes;
			public String action;
			
			public StatsItem(it.gmariotti.cardslib.library.a.b_2 card) {
				super(card);
				this.a(new d_2() {
					
					@Override
					public void a(c_2 cardItem) {
						StatsItem item = (StatsItem) cardItem;
						
						// Only STATISTICS and PEOPLE are handled. Both start their activity with
						// just the module id.
						if (item.action.equals("STATISTICS")) {
							Intent intent = new Intent(appContext,
									ForumStatisticsActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							appContext.startActivity(intent);
						} else if (item.action.equals("PEOPLE")) {
							Intent intent = new Intent(appContext,
									ForumPeopleActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							appContext.startActivity(intent);
						}
					}
				});
			}
		}
		
		public class StatsCardHeader extends it.gmariotti.cardslib.library.a.i {
			public String imageUrl;
			
			public StatsCardHeader(Context context) {
				super(context, R.layout.forum_account_cardwithlist_header_main);
			}
			
			@Override
			public void a(View view) {
				if (view != null) {
					SimpleDraweeView ivThumb = view
							.findViewById(R.id.card_header_ico);
					if (ivThumb != null) {
						// Unlike AccountCardHeader, an empty imageUrl hides the icon view instead
						// of showing a default avatar.
						if (TextUtils.isEmpty(imageUrl)) {
							ivThumb.setVisibility(View.GONE);
						} else {
							try{
								ivThumb.setController(com.facebook.drawee.a.a.a_2.a.b()
										.a(com.facebook.imagepipeline.l.b_2.a(Uri.parse(imageUrl)).a())
										.a(false)
										.a(ivThumb.getController()).c());
							}catch(Exception ex){
								ExceptionLogger.log(ex);
							}
						}
					}
					TextView mTitle = view
							.findViewById(R.id.card_header_title);
					if (mTitle != null) {
						mTitle.setText(A);
						if (appContext.settings.theme.PrimaryBgColor
								.equals("DARK")) {
							mTitle.setTextColor(appContext.getResources()
									.getColor(R.color.theme_dark_title));
						} else {
							mTitle.setTextColor(appContext.getResources()
									.getColor(R.color.theme_light_title));
						}
					}
					
				}
			}
		}
	}
	
	/**
	 * Runs the server sign-out after the UI has already dropped the user.
	 */
	private final class SignOutTask extends BaseTask {
		private boolean signedOut;
		
		@Override
		protected final void onPreExecute() {
		}
		
		@Override
		protected final Object doInBackground() {
			// The manager's session id and hash are cleared no matter what signOut returns.
			signedOut = appContext.forumManager.signOut(moduleId);
			appContext.forumManager.sessionId = null;
			appContext.forumManager.sessionHash = null;
			return null;
		}
		
		@Override
		protected final void onPostExecute(Object result) {
			// Does nothing beyond the isAdded check; the dialog handler has already updated the
			// UI.
			if (!isAdded()) {
				return;
			}
		}
		
		@Override
		protected final void onCancelled() {
		}
	}
	
	/**
	 * Holds the progress bar so it can be hidden exactly when the fade-out animation ends.
	 */
	final class FadeOutListener implements Animation.AnimationListener {
		private ProgressBar progressBar;
		
		public FadeOutListener(ProgressBar progressBar) {
			this.progressBar = progressBar;
		}
		
		@Override
		public void onAnimationEnd(Animation aAnimation) {
			progressBar.setVisibility(View.GONE);
		}
		
		@Override
		public void onAnimationRepeat(Animation aAnimation) {
		}
		
		@Override
		public void onAnimationStart(Animation aAnimation) {
		}
	}

	@Override
	public boolean onClose() {
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Starts the forum search activity with the module id and query, then collapses the search
		// item. Returning true tells the SearchView the query is handled, so it skips its default
		// search action.
		Intent intent = new Intent(appContext, ForumSearchActivity.class);
		intent.putExtra("ARG_MODULE_ID", moduleId);
		intent.putExtra("ARG_SEARCH_QUERY", query);
		appContext.startActivity(intent);
		searchMenuItem.collapseActionView();
		
		return true;
	}

	@Override
	public boolean onQueryTextChange(String query) {
		// Returning false leaves text changes to the SearchView's default handling, such as
		// suggestions.
		return false;
	}
}
