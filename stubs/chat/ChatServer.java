/*
 * Stand-in for the chat server that the app names (talk.google.com:5222, service gmail.com), which
 * can't be had here. It is Apache Vysper with the domain gmail.com, the accounts it is given and a
 * self-signed TLS key (server.jks beside this file); Vysper routes chat between the accounts.
 * Runs and tests map talk.google.com to 127.0.0.1 with -Djdk.net.hosts.file=stubs/hosts.
 */
package chat;

import org.apache.vysper.mina.TCPEndpoint;
import org.apache.vysper.storage.StorageProviderRegistry;
import org.apache.vysper.storage.inmemory.MemoryStorageProviderRegistry;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.authorization.AccountManagement;
import org.apache.vysper.xmpp.server.XMPPServer;

public class ChatServer {
	public static final String DOMAIN = "gmail.com";
	public static final int PORT = 5222;

	private final XMPPServer server = new XMPPServer(DOMAIN);

	/** Starts the server with accounts given as user@gmail.com, password, user@gmail.com, ... */
	public ChatServer(String... accountsAndPasswords) throws Exception {
		StorageProviderRegistry registry = new MemoryStorageProviderRegistry();
		AccountManagement accounts = (AccountManagement) registry
				.retrieve(AccountManagement.class);
		for (int i = 0; i + 1 < accountsAndPasswords.length; i += 2) {
			accounts.addUser(EntityImpl.parse(accountsAndPasswords[i]),
					accountsAndPasswords[i + 1]);
		}
		server.setStorageProviderRegistry(registry);
		TCPEndpoint endpoint = new TCPEndpoint();
		endpoint.setPort(PORT);
		server.addEndpoint(endpoint);
		server.setTLSCertificateInfo(
				ChatServer.class.getResourceAsStream("server.jks"), "boguspw");
		server.start();
	}

	public void stop() {
		server.stop();
	}

	/** Runs alone until killed: java chat.ChatServer user@gmail.com password ... */
	public static void main(String[] args) throws Exception {
		new ChatServer(args);
		System.out.println("Chat server for " + DOMAIN + " on port " + PORT);
		Thread.currentThread().join();
	}
}
