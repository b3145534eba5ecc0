package app.fitness.ui.listener;

import com.mibetro.sport.core.api.UserToken;

/**
 * Callbacks of a third-party sign-in (Facebook, Google, Twitter): progress, the token the server
 * returned, and the bind outcomes. Each has an empty default, as FitnessListeners holds them.
 */
public interface FitnessListener {
    default void showProgress() {
    }

    default void onReportReady(UserToken user) {
    }

    default void onBindSuccess() {
    }

    default void onAccountNotRegistered() {
    }

    default void onGoogleAccountNotRegistered() {
    }

    default void hideProgress() {
    }
}
