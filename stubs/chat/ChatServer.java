/*
 * Stand-in for the chat server that the app names (talk.google.com:5222, service gmail.com), which
 * can't be had here. It is Apache Vysper with the domain gmail.com and the accounts it is given;
 * Vysper authenticates them and routes chat between them. Vysper wants a TLS key at start
 * (server.jks beside this file, self-signed), but the endpoint below opens each session as if TLS
 * were done: plain XMPP on loopback, since Vysper's switch to TLS stalls now and then under
 * Robolectric, and the app does not require TLS. Each session's stanzas are handled in order.
 * Runs and tests map talk.google.com to 127.0.0.1 with -Djdk.net.hosts.file=stubs/hosts.
 */
package chat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.filterchain.IoFilterAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.apache.vysper.mina.XmppIoHandlerAdapter;
import org.apache.vysper.mina.codec.XMPPProtocolCodecFactory;
import org.apache.vysper.storage.StorageProviderRegistry;
import org.apache.vysper.storage.inmemory.MemoryStorageProviderRegistry;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.authorization.AccountManagement;
import org.apache.vysper.xmpp.protocol.ProtocolWorker;
import org.apache.vysper.xmpp.protocol.SessionStateHolder;
import org.apache.vysper.xmpp.protocol.StanzaProcessor;
import org.apache.vysper.xmpp.server.Endpoint;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.server.SessionState;
import org.apache.vysper.xmpp.server.XMPPServer;

public class ChatServer {
	public static final String DOMAIN = "gmail.com";
	public static final int PORT = 5222;

	private final XMPPServer server = new XMPPServer(DOMAIN);

	/** Starts the server with accounts given as user@gmail.com, password, user@gmail.com, ... */
	public ChatServer(String... accountsAndPasswords) throws Exception {
		// Accounts live only in memory in this stub, so they last for one ChatServer and start
		// empty each time, unlike the real service, whose accounts outlive any connection.
		StorageProviderRegistry registry = new MemoryStorageProviderRegistry();
		AccountManagement accounts = (AccountManagement) registry
				.retrieve(AccountManagement.class);
		for (int i = 0; i + 1 < accountsAndPasswords.length; i += 2) {
			accounts.addUser(EntityImpl.parse(accountsAndPasswords[i]),
					accountsAndPasswords[i + 1]);
		}
		server.setStorageProviderRegistry(registry);
		server.addEndpoint(new PlainEndpoint());
		server.setTLSCertificateInfo(
				ChatServer.class.getResourceAsStream("server.jks"), "boguspw");
		server.start();
	}

	public void stop() {
		server.stop();
	}

	/** Vysper's TCP endpoint, with each new session put past TLS before its stream opens. */
	private static class PlainEndpoint implements Endpoint {
		private final NioSocketAcceptor acceptor = new NioSocketAcceptor();
		private ServerRuntimeContext context;

		public void setServerRuntimeContext(ServerRuntimeContext context) {
			this.context = context;
		}

		public void start() throws java.io.IOException {
			acceptor.getFilterChain().addLast("xmppCodec",
					new ProtocolCodecFilter(new XMPPProtocolCodecFactory()));
			acceptor.getFilterChain().addLast("plain", new IoFilterAdapter() {
				@Override
				public void sessionOpened(NextFilter next, IoSession session) throws Exception {
					next.sessionOpened(session);
					((SessionStateHolder) session.getAttribute(
							XmppIoHandlerAdapter.ATTRIBUTE_VYSPER_SESSIONSTATEHOLDER))
							.setState(SessionState.ENCRYPTED);
				}
			});
			// Vysper hands stanzas to a thread pool, which may answer a client's next stanza
			// before its stream restart is done, and then open the stream twice; here each
			// session's stanzas are handled in order, on the session's own thread
			final StanzaProcessor inOrder = new ProtocolWorker();
			XmppIoHandlerAdapter handler = new XmppIoHandlerAdapter();
			handler.setServerRuntimeContext((ServerRuntimeContext) Proxy.newProxyInstance(
					ServerRuntimeContext.class.getClassLoader(),
					new Class<?>[] { ServerRuntimeContext.class }, (proxy, method, args) -> {
						if (method.getName().equals("getStanzaProcessor")) {
							return inOrder;
						}
						try {
							return method.invoke(context, args);
						} catch (InvocationTargetException e) {
							throw e.getCause();
						}
					}));
			acceptor.setHandler(handler);
			acceptor.setReuseAddress(true);
			acceptor.bind(new InetSocketAddress(PORT));
		}

		/** Ends each open stream first, as a server that shuts down does, then closes. */
		public void stop() {
			for (IoSession session : acceptor.getManagedSessions().values()) {
				session.write(IoBuffer.wrap("</stream:stream>".getBytes()))
						.awaitUninterruptibly(1000);
			}
			acceptor.unbind();
			acceptor.dispose();
		}
	}

	/** Runs alone until killed: java chat.ChatServer user@gmail.com password ... */
	public static void main(String[] args) throws Exception {
		new ChatServer(args);
		System.out.println("Chat server for " + DOMAIN + " on port " + PORT);
		Thread.currentThread().join();
	}
}
