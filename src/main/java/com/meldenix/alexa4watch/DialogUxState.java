package com.meldenix.alexa4watch;

/**
 * When a dialog request (wakeword or hold-to-talk) is sent to the @c DialogRequestHandler, the state of the @c DialogManager
 * changes.  This state change is communicated via this enum class.  In @c LISTENING, the @c DialogManager expects that the @c
 * DialogRequestHandler sends the data from the @c AudioInputProcessor to the AVS to respond to a dialog request.  When the
 * @c DialogManager is in the @c IDLE state, it signifies that the current dialog request has completed and the same procedure for
 * handling a new request can occur.
 */
public enum DialogUxState {
    /**
     * If the @c DialogUXStateAggregator is in this state, the device is not listening nor processing nor speaking.
     */
    IDLE,

    /**
     * If the @c DialogUXStateAggregator is in this state, the user is speaking or has just finished speaking,
     * as determined by the wake word engine or by a tap-to-talk/hold-to-talk event.
     */
    LISTENING,

    /**
     * If the @c DialogUXStateAggregator is in this state, a dialog-generated notification was received.  When in this state, the
     * dialog-generated notification can either be ignored or used to start a new dialog.
     */
    EXPECTING,

    /**
     * If the @c DialogUXStateAggregator is in this state, the user has stopped speaking and no response has yet arrived from
     * the server.
     */
    THINKING,

    /**
     * If the @c DialogUXStateAggregator is in this state, the user has stopped speaking.
     * Amazon's spoken response is playing or has just finished playing on the device.
     */
    SPEAKING,

    /**
     * FINISHED is ordinal 5 and has no description above. Codes are matched by ordinal, so the
     * declaration order must match the integer codes passed to get.
     */
    FINISHED;

    /**
     * Maps a code to the state with that ordinal: 0 is IDLE through 5 for FINISHED. Returns null
     * for negative or larger codes. Reordering or inserting constants changes the mapping.
     */
    static DialogUxState get(int code) {
        for (DialogUxState state : DialogUxState.values()) {
            if (code == state.ordinal()) {
                return state;
            }
        }

        return null;
    }



}
