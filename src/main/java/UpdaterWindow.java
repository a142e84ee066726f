/*
 * Modal Swing dialog that checks an HTTP server for a newer version and downloads the listed
 * update files into the directory tree above the running class. The check action reads a version
 * string and enables the start button when the server's version is numerically higher. The start
 * action then runs a SwingWorker that fetches an update list and streams each listed file to disk,
 * publishing log text and progress back to the event thread. Every request goes through
 * getHttpConnection or getConnection, which choose a direct, manual-proxy or PAC-derived proxy
 * from the dialog's fields once per operation, using the shared proxy and setProxy fields. A
 * collapsible proxy panel is animated by a Timer that repeatedly revalidates a custom layout.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.Authenticator;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.swingworker.SwingWorker;

import util.PacProxySelector;

/**
 * サーバから更新ファイルを取得してアップデートを行うダイアログ
 * 
 */
public class UpdaterWindow extends JDialog implements Constant {

	/**
	 * Together these build every request URL: the fixed protocol and port, the host (unless the
	 * host field overrides it) and a path under updatePath; every text response is decoded with
	 * charSet.
	 */
	private final String protocol = "http";
	private final String host = "www.updates.example";
	private final int port = 80;
	private final String updatePath = "/update";
	private final String updLstFile = "updlst.txt";
	private final String verFile = updatePath + "/version.txt";
	private final String charSet = "EUC-JP";
	private final String method = "GET";

	private final JPanel mainP = new JPanel(new BorderLayout());
	private final Box barbox = Box.createHorizontalBox();

	private final JProgressBar bar = new JProgressBar();
	private final JTextArea area = new JTextArea();
	private final JCheckBox usePac = new JCheckBox(LABEL_USE_PAC);
	private final JCheckBox useProxy = new JCheckBox(LABEL_USE_PROXY);

	private final JSizedField proxyHost = new JSizedField(300, 22);
	private final JSizedField proxyPort = new JSizedField(40, 22);
	private final JSizedField proxyUser = new JSizedField(120, 22);
	private final JSizedField proxyPwd = new JSizedField(120, 22, '\u4ee0');

	private final JLabel proxyHostL = new JLabel("Address: ");
	private final JLabel proxyPortL = new JLabel("Port: ");
	private final JLabel proxyUserL = new JLabel("User: ");
	private final JLabel proxyPwdL = new JLabel("Password: ");

	/**
	 * Editable target host; getHost falls back to the host constant when this is blank.
	 */
	private final JSizedField conHost = new JSizedField(120, 20);
	private final JButton checkButton = new JButton(new CheckAction());
	private final JButton startButton = new JButton(new StartAction());
	private final JButton canButton = new JButton(new CancelAction());
	private final JButton showHideButton = new JButton();

	/**
	 * Current download worker; it is null before the first download and after an abort, and the
	 * outer isCancelled treats null as cancelled.
	 */
	private SwingWorker<String, String> worker;
	/**
	 * animator is created per show/hide click and stopped by the layout once the panel reaches
	 * full or zero height; isHidden records whether the panel was collapsed at the click, so true
	 * means grow.
	 */
	private Timer animator = null;
	private boolean isHidden = true;

	/**
	 * Proxy chosen for the current operation; setProxy is cleared at the start of each check or
	 * download, so the first connection re-reads the proxy fields and later ones reuse the result,
	 * including a null meaning direct.
	 */
	Proxy proxy = null;
	boolean setProxy = false;
	/**
	 * Filled by a successful version check and used to name the version-specific update list; it
	 * stays empty until then.
	 */
	String newVersion = "";

	/**
	 * Reports proxyHeight instead of the real preferred height, so the panel starts collapsed at 0
	 * and each revalidate from the animator moves it 20 pixels toward the target. Example: with a
	 * preferred height of 90 the panel grows 20, 40, 60, 80, then 100 is clamped to 90 and the
	 * timer stops.
	 */
	private final JPanel proxyPanel = new JPanel(new BorderLayout(10, 10) {
		private int proxyHeight = 0;
		private int proxyPreferredHeight = 0;
		@Override
		public Dimension preferredLayoutSize(Container parent) {
			Dimension dim = super.preferredLayoutSize(parent);

			proxyPreferredHeight = dim.height;
			if(animator != null) {
				if(isHidden) {
					if(proxyPanel.getHeight() < proxyPreferredHeight) {
						proxyHeight += 20;
					}
				} else {
					if(proxyPanel.getHeight() > 0) {
						proxyHeight -= 20;
					}
				}
				// Reaching either bound stops the timer, which is the only thing that ends an
				// animation.
				if(proxyHeight <= 0) {
					proxyHeight = 0;
					animator.stop();
				} else if(proxyHeight >= proxyPreferredHeight) {
					proxyHeight = proxyPreferredHeight;
					animator.stop();
				}
			}
			dim.height = proxyHeight;

			return dim;
		}
	});

	public UpdaterWindow(JFrame owner) {
		super(owner, Constant.LABEL_UPDATER, true);

		proxyPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder(Constant.LABEL_PROXY_SETTING), BorderFactory
				.createEmptyBorder(2, 2, 2, 2)));
		Box hb = Box.createHorizontalBox();
		hb.add(useProxy);
		hb.add(Box.createHorizontalStrut(10));
		hb.add(usePac);

		Box con = Box.createHorizontalBox();
		con.add(Box.createHorizontalStrut(5));
		con.add(proxyHostL);
		con.add(proxyHost);
		con.add(Box.createHorizontalStrut(5));
		con.add(proxyPortL);
		proxyPort.setDocument(new IntegerDocument());
		con.add(proxyPort);
		con.add(Box.createHorizontalGlue());

		Box con2 = Box.createHorizontalBox();
		con2.add(Box.createHorizontalStrut(5));
		con2.add(proxyUserL);
		con2.add(proxyUser);
		con2.add(Box.createHorizontalStrut(5));
		con2.add(proxyPwdL);
		con2.add(proxyPwd);
		con2.add(Box.createHorizontalGlue());

		proxyPanel.add(hb, BorderLayout.NORTH);
		proxyPanel.add(con, BorderLayout.CENTER);
		proxyPanel.add(con2, BorderLayout.SOUTH);

		Box hb0 = Box.createHorizontalBox();
		hb0.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder(Constant.LABEL_CURRENT_VERSION),
				BorderFactory.createEmptyBorder(2, 2, 2, 2)));
		hb0.add(new JLabel("   "
					+ VERSION
					+ "     "));
		hb0.add(checkButton);
		Action showHideAction = makeShowHideAction();
		showHideButton.setAction(showHideAction);
		showHideButton.setFocusable(false);
		hb0.add(Box.createHorizontalGlue());
		hb0.add(showHideButton);

		area.setEditable(false);
		JScrollPane areaS = new JScrollPane(area);
		areaS.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder(" "), BorderFactory.createEmptyBorder(2,
				2, 2, 2)));

		// 配置
		mainP.add(proxyPanel, BorderLayout.NORTH);
		mainP.add(areaS, BorderLayout.CENTER);

		barbox.add(Box.createHorizontalGlue());
		mainP.add(barbox, BorderLayout.SOUTH);

		Box box = Box.createHorizontalBox();
		// Prefills the host field with the default server; the user may edit it before checking.
		conHost.setText(host);
		conHost.setBackground(Color.lightGray);
		box.add(Box.createHorizontalStrut(5));
		box.add(conHost);
		box.add(Box.createHorizontalGlue());
		box.add(startButton);
		box.add(canButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(hb0, BorderLayout.NORTH);
		getContentPane().add(mainP, BorderLayout.CENTER);
		getContentPane().add(box, BorderLayout.SOUTH);

		// Start stays disabled until a version check finds a newer version, and abort stays
		// disabled until a download is running.
		startButton.setEnabled(false);
		canButton.setEnabled(false);

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation(screenSize.width / 3, screenSize.height / 4);
		setSize(550, 520);
		setResizable(false);

		// A manual proxy and a PAC file exclude each other: selecting one clears the other. Host,
		// user and password stay enabled while either is selected, because in PAC mode the host
		// field holds the PAC location; the port is used only for a manual proxy.
		useProxy.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				proxyPort.setEnabled(useProxy.isSelected());
				if (useProxy.isSelected()) {
					usePac.setSelected(false);
				}
				proxyHost.setEnabled(useProxy.isSelected() || usePac.isSelected());
				proxyUser.setEnabled(useProxy.isSelected() || usePac.isSelected());
				proxyPwd.setEnabled(useProxy.isSelected() || usePac.isSelected());
			}
		});

		usePac.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (usePac.isSelected()) {
					useProxy.setSelected(false);
				}
				proxyHost.setEnabled(useProxy.isSelected() || usePac.isSelected());
				proxyUser.setEnabled(useProxy.isSelected() || usePac.isSelected());
				proxyPwd.setEnabled(useProxy.isSelected() || usePac.isSelected());
			}
		});

		// Initial enabled state, matching both boxes unchecked.
		proxyHost.setEnabled(useProxy.isSelected());
		proxyPort.setEnabled(useProxy.isSelected());
		proxyUser.setEnabled(useProxy.isSelected());
		proxyPwd.setEnabled(useProxy.isSelected());
	}

	private Action makeShowHideAction() {
		Action act = new AbstractAction(Constant.LABEL_PROXY_SETTING) {
			public void actionPerformed(ActionEvent e) {
				// Clicks are ignored while an animation runs, so the direction cannot flip midway.
				if(animator != null && animator.isRunning()) return;
				// A zero height means collapsed, so the next animation expands; any other height
				// collapses.
				isHidden = (proxyPanel.getHeight() == 0);
				// Every 5 ms revalidate makes the layout call preferredLayoutSize, which advances
				// the height and stops this timer at a bound.
				animator = new Timer(5, new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						proxyPanel.revalidate();
					}
				});
				animator.start();
			}
		};
		return act;
	}

	class StartAction extends AbstractAction {
		public StartAction() {
			super(Constant.LABEL_START_UPDATE);
		}

		public void actionPerformed(ActionEvent ae) {
			download();
		}
	}

	/**
	 * ダウンロードを行う
	 *
	 */
	public void download() {

		// A fresh progress bar per download, added here and removed again in done().
		final JProgressBar bar = new JProgressBar(0, 100);
		bar.setStringPainted(true);
		startButton.setEnabled(false);
		canButton.setEnabled(true);

		barbox.add(bar);
		barbox.revalidate();
		// Forces the first request of this download to recompute the proxy from the current
		// fields.
		setProxy = false;

		worker = new SwingWorker<String, String>() {
			@Override
			public String doInBackground() {
				String fileName = "";
				try {
					String target = "";
					// Derives the install root from this class's URL: the string is split on '/',
					// the first token (the scheme) is dropped and the last two are left off.
					// Example: file:/opt/app/classes/UpdaterWindow.class gives 5 tokens, the loop
					// takes 2, yielding opt/app/, then /opt/app/ after the prefix below.
					try {
						target = URLDecoder.decode(getClass()
								.getResource("UpdaterWindow.class")
								.toString(), "UTF-8");
					} catch (UnsupportedEncodingException uex) {
						target = getClass().getResource("UpdaterWindow.class").toString();
					}
					StringTokenizer st = new StringTokenizer(target, "/");
					int cnt = st.countTokens();
					st.nextToken();
					for (int i = 0; i < (cnt - 3); i++) {
						fileName += st.nextToken() + "/";
					}
					if (!new File(fileName).isAbsolute()) {
						fileName = "/" + fileName;
					}
				} catch (Exception ex) {
					publish(ex.getMessage() + "\n");
					cancel(true);
				}
				
				HttpURLConnection remote = null;
				BufferedReader reader = null;
				try {
					// The list specific to the current and new versions is tried first;
					// HttpURLConnection reports a missing file (HTTP 404) as
					// FileNotFoundException, which falls back to the general list.
					try {
						remote = getHttpConnection(updatePath + "/"
								+ VERSION
								+ "to"
								+ newVersion
								+ updLstFile);
						reader = new BufferedReader(new InputStreamReader(remote.getInputStream(), charSet));
					} catch (FileNotFoundException ex) {
						remote = getHttpConnection(updatePath + "/" + updLstFile);
						reader = new BufferedReader(new InputStreamReader(remote.getInputStream(), charSet));
					}

					double count = 0.0;
					// The first line is the total byte count of all files and serves as the
					// progress denominator; an empty list makes readLine return null and ends in
					// the NullPointerException handler.
					double max = Double.valueOf(reader.readLine().trim());
					//initial max;
					while (!isCancelled()) {
						// Each further line is a path relative to both the install root and
						// updatePath; end of stream finishes the download, and blank lines are
						// skipped.
						String url = reader.readLine();
						if (url == null) {
							return "Done";
						} else if (url.equals("")) {
							continue;
						}
						File outFile = new File(fileName + url);
						// Any entry whose canonical path resolves outside the install root, such
						// as one containing ../, is refused before anything is written.
						if (!isInside(new File(fileName), outFile)) {
							throw new IOException("Invalid path: " + url);
						}
						// The remote path uses the trimmed entry, while the local file uses the
						// entry as read.
						InputStream in = getConnection(updatePath
								+ url.trim()).getInputStream();
						outFile.getParentFile().mkdirs();
						// An existing file is overwritten, and both streams are closed even when
						// the copy is cancelled midway.
						try (in; FileOutputStream fos = new FileOutputStream(outFile, false)) {
							publish("Downloading " + url + ".........");
							byte[] data = new byte[512];
							while (!isCancelled()) {
								int len = 0;
								if ((len = in.read(data))>0) {
									fos.write(data, 0, len);
									// count runs across all files, so progress is overall: with
									// max 2000, after 500 bytes setProgress receives 25.
									count += len;
								} else {
									break;
								}
								if(!isCancelled()) {
									setProgress((int)((count*100.0)/max));
								}
							}
							if(!isCancelled()) {
								publish("done.\n");
							}
						}
					}
				} catch (ProtocolException e) {
					publish(MESSAGE_CONNECT_FAIL + "\n");
					cancel(true);
					return "Done";
				} catch (UnknownHostException e) {
					publish(MESSAGE_CONNECT_FAIL + "\n");
					cancel(true);
					return "Done";
				} catch (ConnectException e) {
					publish(MESSAGE_CONNECT_FAIL + "\n");
					cancel(true);
					return "Done";
				} catch (FileNotFoundException e) {
					publish(MESSAGE_SERVER_ERROR + "\n");
					e.printStackTrace();
					cancel(true);
					return "Done";
				} catch (NullPointerException e) {
					publish(MESSAGE_SERVER_ERROR + "\n");
					cancel(true);
					return "Done";
				} catch (Exception e) {
					publish(MESSAGE_SERVER_ERROR + "\n");
					publish(e.getMessage() + "\n");
					cancel(true);
					return "Done";
				} finally {
					// Closes the list and its connection on every exit, including the returns
					// above.
					if (reader != null) {
						try { reader.close(); } catch (IOException ex) {}
					}
					if (remote != null) {
						remote.disconnect();
					}
				}
				return "Done";
			}

			// Runs on the event thread with batches of published messages, appending each to the
			// log.
			protected void process(List<String> chunks) {
				for(String message: chunks) {
					appendText(message);
				}
			}

			// Success disables both start and check, so the update cannot be rerun from this
			// dialog; after a cancel, start is enabled again and an empty line is logged.
			public void done() {
				barbox.remove(bar);
				barbox.revalidate();
				canButton.setEnabled(false);
				String message = "";
				if(!isCancelled()) {
					startButton.setEnabled(false);
					checkButton.setEnabled(false);
					message = MESSAGE_UPDATE_COMPLETED;
				} else {
					startButton.setEnabled(true);
				}
				appendLine(message);
			}
		};

		// Attached before execute, so the bar sees the worker's property changes from the start.
		worker.addPropertyChangeListener(new ProgressListener(bar));
		worker.execute();
	}

	class CancelAction extends AbstractAction {
		public CancelAction() {
			super(Constant.LABEL_ABORT);
		}

		public void actionPerformed(ActionEvent ae) {
			// cancel(true) interrupts the background thread and makes done() take the cancelled
			// branch; the field is cleared either way.
			if (worker != null && !worker.isDone()) {
				worker.cancel(true);
			}
			worker = null;
		}
	}

	class CheckAction extends AbstractAction {
		public CheckAction() {
			super(Constant.LABEL_CHECK_VERSION);
		}

		public void actionPerformed(ActionEvent ae) {
			// Makes this check read the current proxy fields afresh.
			setProxy = false;
			HttpURLConnection remote = null;
			BufferedReader br = null;
			try {
				remote = getHttpConnection(verFile);
				InputStreamReader ir = new InputStreamReader(remote
						.getInputStream(), charSet);
				br = new BufferedReader(ir);
				// Only the first line is used; an empty body makes readLine return null, which
				// leads to the server-error message.
				newVersion = br.readLine().trim();
				appendLine(Constant.LABEL_NEW_VERSION + " : " + newVersion);
				// Compared part by part as numbers, so 1.10 is newer than 1.9.8.
				String[] cur = VERSION.split("\\."), nv = newVersion.split("\\.");
				int cmp = 0;
				// Missing parts count as 0, so 1.2 and 1.2.0 compare equal and no update is
				// offered; a non-numeric part throws NumberFormatException, whose message the last
				// handler logs.
				for (int i = 0; cmp == 0 && i < Math.max(cur.length, nv.length); i++) {
					cmp = Integer.compare(i < cur.length ? Integer.parseInt(cur[i]) : 0,
							i < nv.length ? Integer.parseInt(nv[i]) : 0);
				}
				if (cmp < 0) {
					appendLine(MESSAGE_CAN_UPDATE);
					startButton.setEnabled(true);
				} else {
					startButton.setEnabled(false);
					canButton.setEnabled(false);
					appendLine(MESSAGE_NOTNEED_UPDATE);
				}
			} catch (ProtocolException e) {
				appendLine(MESSAGE_CONNECT_FAIL);
			} catch (UnknownHostException e) {
				appendLine(MESSAGE_CONNECT_FAIL);
			} catch (ConnectException e) {
				appendLine(MESSAGE_CONNECT_FAIL);
			} catch (FileNotFoundException e) {
				appendLine(MESSAGE_SERVER_ERROR);
			} catch (NullPointerException e) {
				appendLine(MESSAGE_SERVER_ERROR);
			} catch (Exception e) {
				appendLine(e.getMessage());
			} finally {
				if (br != null) {
					try { br.close(); } catch (IOException ex) {}
				}
				if (remote != null) {
					remote.disconnect();
				}
			}
		}
	}

	/**
	 * The proxy is computed once per operation, and when one is present setAuth installs
	 * credentials before the connection is opened. Only the request method is set here; the
	 * request is sent on the first getInputStream.
	 */
	private HttpURLConnection getHttpConnection(String file) throws Exception {
    	URL url = new URL(protocol, getHost(), port, file);
		if(!setProxy) {
			proxy = getProxy();
		}
    	HttpURLConnection remote = null;
		if(proxy == null) {
			remote = (HttpURLConnection)url.openConnection();
		} else {
			setAuth();
			remote = (HttpURLConnection)url.openConnection(proxy);
		}
    	remote.setRequestMethod(method);
		return remote;
	}
    
	/**
	 * Uses the same proxy handling as getHttpConnection but returns a plain URLConnection with no
	 * method set; the file downloads use it.
	 */
	private URLConnection getConnection(String file) throws Exception {
    	URL url = new URL(protocol, getHost(), port, file);
		if(!setProxy) {
			proxy = getProxy();
		}
    	URLConnection remote = null;
		if(proxy == null) {
			remote = url.openConnection();
		} else {
			setAuth();
			remote = url.openConnection(proxy);
		}
		return remote;
	}

	private String getHost() {
		String targetHost = conHost.getText();
		// Whitespace-only text counts as blank and falls back to the default host.
		if (targetHost != null && !targetHost.trim().equals("")) {
			return targetHost.trim();
		} else {
			return host;
		}
	}

	private Proxy getProxy() {
		// Marks the proxy as computed before returning, so even a null (direct) result is reused.
		// In PAC mode the host field is the PAC location and the target is the server root URL;
		// otherwise a blank port defaults to 80.
		setProxy = true;
		if(!useProxy.isSelected() && !usePac.isSelected()) {
			return null;
		}
		String phost = proxyHost.getText().trim();
		if(usePac.isSelected()) {
			return findProxyForUrl(phost, protocol + "://" + getHost());
		}

		int pport = 80;
		if (!proxyPort.getText().trim().equals("")) {
			pport = Integer.parseInt(proxyPort.getText().trim());
		}

		InetSocketAddress addr = new InetSocketAddress(phost, pport);
		return new Proxy(Proxy.Type.HTTP, addr);
	}

	/**
	 * Authenticator.setDefault is process-wide, so the credentials stay in effect for later
	 * connections in this JVM until replaced; nothing is installed when the user field is blank.
	 */
	private void setAuth() {
		final String proxyUserV = proxyUser.getText().trim();
		final char[] proxyPwdV = proxyPwd.getPassword();

		if ((useProxy.isSelected() || usePac.isSelected())
				&& !proxyUserV.equals("")) {
			Authenticator.setDefault(new Authenticator() {
				public PasswordAuthentication getPasswordAuthentication() {
					return new PasswordAuthentication(proxyUserV, proxyPwdV);
				}
			});
		}
	}

	private Proxy findProxyForUrl(String pacUrl, String targetUrl) {

		Reader r = null;

		if (pacUrl.toLowerCase().startsWith("http:")) {
			try {
				HttpURLConnection remote = (HttpURLConnection) new URL(pacUrl).openConnection();
				InputStreamReader ir = new InputStreamReader(remote.getInputStream());
				try (BufferedReader br = new BufferedReader(ir)) {
					StringBuffer wks = new StringBuffer();
					String tmp = "";
					while ((tmp = br.readLine()) != null) {
						wks.append(tmp + "\n");
					}
					r = new StringReader(wks.toString());
				} finally {
					remote.disconnect();
				}
				List<Proxy> prxs = new PacProxySelector(r).select(new URI(targetUrl));
				return prxs.get(0);
			} catch (Exception e) {
				return null;
			}
		} else if (pacUrl.toLowerCase().startsWith("file://")) {
			pacUrl = "file:/" + pacUrl.substring(7);
		}

		File file = null;
		try {
			try {
				URL url = new URL(pacUrl);
				file = new File(url.toURI());
			} catch (MalformedURLException e) {
				// Text that does not parse as a URL is taken as a local file path.
				file = new File(pacUrl);
			}
			FileReader fr = new FileReader(file);
			try (BufferedReader br = new BufferedReader(fr)) {
				StringBuffer wks = new StringBuffer();
				String tmp = "";
				while ((tmp = br.readLine()) != null) {
					wks.append(tmp + "\n");
				}
				r = new StringReader(wks.toString());
			}
			List<Proxy> prxs = new PacProxySelector(r).select(new URI(targetUrl));
			return prxs.get(0);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Canonical paths resolve .. and symbolic links; appending the separator keeps a sibling such
	 * as /opt/application from matching the base /opt/app.
	 */
	private static boolean isInside(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath += File.separator;
		}
		return file.getCanonicalPath().startsWith(basePath);
	}

	/**
	 * Both helpers scroll the log to its end after appending; appendText adds no newline, so a
	 * file's "Downloading" and "done." messages share one line.
	 */
	private void appendText(String text) {
		area.append(text);
		area.setCaretPosition(area.getDocument().getLength());
	}
	private void appendLine(String text) {
		area.append(text + "\n");
		area.setCaretPosition(area.getDocument().getLength());
	}

	/**
	 * 処理がキャンセルされたかどうかをチェック
	 * 
	 * @return キャンセルされた場合、または処理が存在しない場合はtrue、それ以外の場合はfalse
	 */
	private boolean isCancelled() {
		return (worker != null) ? worker.isCancelled() : true;
	}

	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				createAndShowGUI();
			}
		});

	}

	/**
	 * GUIを作成し、表示する。イベントディスパッチスレッドから呼び出すこと。
	 */
	public static void createAndShowGUI() {
		// A failure to set the system look and feel is ignored, and the default stays.
		try {
			//Use the system L&F;
			UIManager.setLookAndFeel(UIManager
					.getSystemLookAndFeelClassName());
		} catch (Exception e) {
		}

		// A tiny visible frame serves as the dialog's owner, and closing it exits the program;
		// because the dialog is modal, its setVisible call blocks until it is closed.
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		UpdaterWindow uw = new UpdaterWindow(frame);
		frame.pack();
		frame.setSize(20, 20);
		frame.setResizable(false);
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
		uw.setVisible(true);
	}
}
