/*
 * Shows a failed RxJava stream's error message as a short toast on the fragment's activity; kind
 * is stored, but both branches of accept run the same code.
 */
package accounts;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

import io.reactivex.functions.Consumer;

public final class ErrorToastConsumer implements Consumer
{
	public final AccountDetailsFragment fragment;
    public final int kind;

    public ErrorToastConsumer(AccountDetailsFragment fragment, int kind)
    {
        this.kind = kind;
        this.fragment = fragment;
    }

	@Override
	public final void accept(Object o)
	{
        // Kind 0 and every other value produce the same toast.
        switch (kind) {
            case 0: {
                Fragment fragment = this.fragment;
                Throwable t = (Throwable) o;
                int i = AccountDetailsFragment.defaultMode;
                Toast.makeText(fragment.getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            }
            default: {
                Fragment fragment = this.fragment;
                Throwable t = (Throwable) o;
                int i = AccountDetailsFragment.defaultMode;
                Toast.makeText(fragment.getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
	}
}
