/*
 * Implements ICommonManager locally by forwarding to the "common_manager" binder that RootManager
 * provides, with shell fallbacks for killProcess and disableComponents that run through RootShell.
 * rebind and unbind replace or clear that binder reference. Each method copies it into a local
 * first, so a concurrent unbind cannot null it mid-call. Failure handling differs by method: some
 * throw a bare RemoteException, getState returns 0, and the setters silently ignore errors.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alterel.battery.rootjar.ChangeComponmentStateWrapper;

import java.io.File;
import java.util.List;

final class RootCommonManagerProxy extends RootListener implements ICommonManager {
	final private RootShell shell;
	private Context context;
	private ICommonManager commonManager;

	RootCommonManagerProxy(RootManager manager, Context context) {
		this.context = context;
		shell = RootShell.getInstance(context);
		bindCommonManager(manager);
	}

	/**
	 * No binder of its own backs this object, so it cannot be passed across processes.
	 */
	@Override
	public final IBinder asBinder() {
		return null;
	}

	@Override
	public final void rebind(RootManager manager) {
		bindCommonManager(manager);
	}

	@Override
	public final void unbind() {
		commonManager = null;
	}

	private void bindCommonManager(RootManager manager) {
		commonManager = ICommonManagerStub.asInterface(manager
				.getService("common_manager"));
	}

	@Override
	public final boolean checkApp(String pkg) throws RemoteException {
		// Local copy so the null check and the call see the same reference even if unbind runs on
		// another thread.
		final ICommonManager commonManager = this.commonManager;
		if (commonManager!=null) {
			try {
				return commonManager.checkApp(pkg);
			} catch (final Exception e) {
			}
		}
		// Reached both when unbound and when the remote call threw; the original cause is
		// discarded.
		throw new RemoteException();
	}

	@Override
	public final boolean killProcess(String pkg) {
		final ICommonManager commonManager = this.commonManager;
		if (commonManager!=null) {
			try {
				return commonManager.killProcess(pkg);
			} catch (final Exception e) {
			}
		}
		// Shell fallback, used when unbound or when the remote kill threw: build a script that
		// runs the ap.jar file from the app's files directory.
		final Context context = this.context;
		final String path = context.getFilesDir()
				.getAbsolutePath()
				+ File.separator + "ap.jar";
		final File file = new File(path);
		// The jar is produced only when missing; copyRawIfChanged is tried a second time if the
		// first attempt returns false, and the result of the second try is not checked.
		if (!file.exists()) {
			boolean c = StorageUtils.copyRawIfChanged(file,
					context);
			if (!c) {
				c = StorageUtils.copyRawIfChanged(file,
						context);
			}
		}
		final String str1 = RootShell.getLdLibraryExport();
		final String str2 = String.format(
				"export CLASSPATH=%s\n", path);
		// Three script lines: the library path export, CLASSPATH set to the jar path, and an
		// app_process invocation with the kill argument and the single-quoted package name.
		String cmd = str1
				+ str2
				+ "/system/bin/app_process /system/bin com.ijinshan.root.RootInternal  kill "
				+ shellQuote(pkg) + "\n";
		cmd = cmd.replace("$", "\\$");
		// The result is whatever runCommand reports for the whole script.
		return shell.runCommand(cmd);
	}

	@Override
	public final void setComponentEnabled(ComponentName name,
			boolean enabled) throws RemoteException {
		final ICommonManager commonManager = this.commonManager;
		if (commonManager!=null) {
			try {
				commonManager.setComponentEnabled(name, enabled);
				return;
			} catch (final Exception e) {
			}
		}
		throw new RemoteException();
	}

	@Override
	public final int getStatus(int uid) throws RemoteException {
		final ICommonManager commonManager = this.commonManager;
		if (commonManager!=null) {
			try {
				return commonManager.getStatus(uid);
			} catch (final Exception e) {
			}
		}
		throw new RemoteException();
	}

	@Override
	public final void setEnabledFlag(boolean flag) {
		final ICommonManager commonManager = this.commonManager;
		if (commonManager!=null) {
			try {
				commonManager.setEnabledFlag(flag);
			} catch (final Exception e) {
			}
		}
	}

	@Override
	public final void setMode(int mode) {
		final ICommonManager commonManager = this.commonManager;
		if (commonManager!=null) {
			try {
				commonManager.setMode(mode);
			} catch (final Exception e) {
			}
		}
	}

	@Override
	public final void setDelay(long delay) {
		final ICommonManager commonManager = this.commonManager;
		if (commonManager!=null) {
			try {
				commonManager.setDelay(delay);
			} catch (final Exception e) {
			}
		}
	}

	@Override
	public final boolean disableComponents(List components) {
		// components must not be null, and each element must be a ChangeComponmentStateWrapper, or
		// the cast below throws ClassCastException.
		final int count = components.size();
		final StringBuffer sb = new StringBuffer();
		sb.append(RootShell.getLdLibraryExport());
		int fail = 0;
		for (int i = 0; i < count; ++i) {
			final ChangeComponmentStateWrapper wrapper = (ChangeComponmentStateWrapper) components
					.get(i);
			final String pkg = wrapper.b;
			String clazz = wrapper.c;
			// An escaped inner-class separator is unescaped, e.g. a.B\$C becomes a.B$C; a null or
			// empty c becomes "", so ComponentName always gets a non-null class.
			if (!TextUtils.isEmpty(clazz)) {
				if (clazz.contains("\\$")) {
					clazz = clazz.replace("\\$", "$");
				}
			}else{
				clazz = "";
			}
			final ComponentName name = new ComponentName(pkg,
					clazz);
			try {
				// Tries the binder path first; setComponentEnabled throws when unbound or when the
				// remote call fails, which sends this component to the shell batch.
				setComponentEnabled(name, wrapper.d);
			} catch (final Exception e) {
				// Each failure adds one script line: the wrapper's a field followed by the
				// single-quoted "pkg/class" string.
				sb.append(wrapper.a)
						.append(shellQuote(pkg + "/" + clazz))
						.append("\n");
				++fail;
			}
		}
		// The shell runs only if at least one component failed, and then runs the whole batch
		// (library export plus one line per failure) in a single call.
		if (fail != 0) {
			shell.runCommand(sb.toString());
		}
		// Returns true whether or not the binder calls or the shell batch succeeded.
		return true;
	}

	/**
	 * Wraps the argument in single quotes and turns each embedded ' into '\'' (close, escaped
	 * quote, reopen): it's becomes 'it'\''s'. A null argument becomes the text 'null'.
	 */
	private static String shellQuote(String arg) {
		return "'" + String.valueOf(arg).replace("'", "'\\''") + "'";
	}

	@Override
	public final int getState() {
		final ICommonManager commonManager = this.commonManager;
		if (commonManager!=null) {
			try {
				return commonManager.getState();
			} catch (final Exception e) {
			}
		}
		// 0 is returned both when unbound and when the remote call fails, so callers cannot tell
		// it apart from a real 0 state.
		return 0;
	}

	@Override
	public final void refresh() {
		final ICommonManager commonManager = this.commonManager;
		if (commonManager!=null) {
			try {
				commonManager.refresh();
			} catch (final Exception e) {
			}
		}
	}

}
