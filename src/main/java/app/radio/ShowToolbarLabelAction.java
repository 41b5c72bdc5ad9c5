/*
 * No-argument function object that, when invoked, sends the shared ToolbarLabelIntent to the radio
 * fragment's handleRadioAction and returns Unit.
 */
package app.radio;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ShowToolbarLabelAction extends Lambda<Unit> implements Function0<Unit> {

    public final RadioFragment fragment;

    public ShowToolbarLabelAction(RadioFragment radioFragment) {
        // Arity 0 tells the Kotlin Lambda base class that invoke takes no arguments.
        super(0);
        this.fragment = radioFragment;
    }

    @Override
    public final Unit invoke() {
        RadioFragment radioFragment = this.fragment;
        ReaderCommand.ToolbarLabelIntent toolbarLabelIntent = ReaderCommand.ToolbarLabelIntent.instance;
        RadioFragment.Companion companion = RadioFragment.companion;
        radioFragment.handleRadioAction(toolbarLabelIntent);
        return Unit.INSTANCE;
    }
}
