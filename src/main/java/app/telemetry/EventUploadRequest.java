/*
 * Declares no members, so all behavior comes from its base type.
 */
package app.telemetry;

import app.io.i_2;

public final class EventUploadRequest extends i_2.a_2 {
}
