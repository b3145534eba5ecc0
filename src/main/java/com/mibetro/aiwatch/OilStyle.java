package com.mibetro.aiwatch;

/** Holds the painting styles of the art face (OilClassifier's style vectors). */
public class OilStyle {

    /**
     * List of different painting styles
     */
    public enum Style {
        ABSTRACTION,

        VAN_GOGH,

        ODE_TO_JOY,

        PICASSO,

        POP_ART,

        UKIYO_E,

        SKETCH,

        MONET,

        EXPRESSIONISM,

        DADAISM,

        FAUVISM;
    }
}
