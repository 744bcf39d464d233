/*
 * Hosts a game on TCP port 22541 and relays state between the connected clients. The constructor
 * starts an accept thread. For each connection it takes the next id, then runs a setup thread that
 * streams the map, the id and the known players, reads the client's name, and announces the
 * newcomer to existing clients. Only after that does it register the socket and start a
 * ClientThread. Each ClientThread applies the T and P messages it receives to the Map and to
 * PaintPanel.players, and forwards them to every other socket. Leaving or failing clients are
 * removed and announced with R. The clients list and PaintPanel.players are shared by all of these
 * threads.
 */
package com.velrolix.network;

import com.velrolix.Game;
import com.velrolix.entities.Player;
import com.velrolix.gui.PaintPanel;
import com.velrolix.map.Map;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;

public class Server extends Thread {

	/**
	 * A socket is added only after its setup finishes, so broadcasts never interleave with a map
	 * transfer.
	 */
	private ArrayList<Socket> clients;
	private Game game;
	private Map map;
	private ServerSocket server;
	/**
	 * Ids start at 1 because sendData always lists the host itself as id 0.
	 */
	private int id = 1;

	public Server(final Map map, final Game game) {
		clients = new ArrayList<Socket>();
		this.map = map;
		this.game = game;
		new Thread() {

			@Override
			public void run() {
				server = null;
				try {
					server = new ServerSocket(22541);
				} catch (IOException e1) {
					e1.printStackTrace();
					// The port is taken: there is nothing to accept on.
					return;
				}

				// A failed accept is printed and the loop keeps listening.
				while (true) {
					try {
						final Socket client = server.accept();
						// A client silent for 10 seconds makes its ClientThread's readLine throw,
						// which removes that client.
						client.setSoTimeout(1000 * 10);
						// Each player takes its id here, one at a time, before its setup thread runs.
						final int id = Server.this.id++;
						new Thread() {

							@Override
							public void run() {
								// The map goes first, then the thread blocks in receiveName until
								// the client's receiveMap replies with its name.
								sendData(client, id);
								String name = receiveName(client);
								// This runs before the socket joins clients, so only the existing
								// players receive the join message.
								sendAddPlayer(name, id);
								clients.add(client);
								// The new player is placed at (1200,700) until its first P message
								// arrives.
								Player temp = new Player(1200, 700, id);
								temp.setName(name);
								game.getPaintPanel().getMsg().setMessage(name+" entered the game");
								PaintPanel.players.add(temp);
								new ClientThread(client, id).start();
							}

						}.start();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		}.start();
	}

	/**
	 * Broadcasts to every registered socket; a failing socket is skipped and the loop continues.
	 */
	public void send(String msg) {
		for (int i = 0; i < clients.size(); i++) {
			try {
				DataOutputStream out = new DataOutputStream(clients.get(i)
						.getOutputStream());
				out.write(msg.getBytes());
			} catch (IOException e) {
			}
		}
	}

	public void sendData(Socket client, int id) {
		try {
			DataOutputStream out = new DataOutputStream(client
					.getOutputStream());
			// Sends start:w:h, then one tile:x:y line per cell with x as the outer loop, so a 2 by
			// 2 map gives 4 lines. After that come I:id, the host entry, one A line per known
			// player, and X.
			out.write(("start:" + map.getWidth() + ":" + map.getHeight() + "\n")
					.getBytes());
			for (int i = 0; i < map.getWidth(); i++) {
				for (int j = 0; j < map.getHeight(); j++) {
					out.write((map.getTile(i, j) + ":" + i + ":" + j + "\n")
							.getBytes());
				}
			}
			out.write(("I:" + id + "\n").getBytes());
			out.write("A:0:0:0:-1:Server:0\n".getBytes());
			for (int i = 0; i < PaintPanel.players.size(); i++) {
				// Uses the setup layout, with name before id, which is what Client.receiveMap
				// parses.
				out.write(("A:" + PaintPanel.players.get(i).getX() + ":"
						+ PaintPanel.players.get(i).getY() + ":"
						+ PaintPanel.players.get(i).getFrame() + ":"
						+ PaintPanel.players.get(i).getLastDirection()+":"+ PaintPanel.players.get(i).getName() +":"+ PaintPanel.players.get(i).getId()
						+ "\n").getBytes());
			}
			out.write("X\n".getBytes());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String receiveName(Socket client) {
		String name = "";
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(
					client.getInputStream()));
			// Returns null if the stream has ended, or "" if reading throws.
			name = in.readLine();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return name;
	}

	public void sendAddPlayer(String name, int id) {
		try {
			// Because the try encloses the loop, one failing socket skips every client after it.
			for (int i = 0; i < clients.size(); i++) {
				DataOutputStream out = new DataOutputStream(clients.get(i)
						.getOutputStream());
				// Uses the live layout, with id before name, which Client.run parses.
				out.write(("A:0:0:0:-1:"+id+":"+name+"\n").getBytes());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void sendPlayer(Player p) {
		try {
			for (int i = 0; i < clients.size(); i++) {
				DataOutputStream out = new DataOutputStream(clients.get(i)
						.getOutputStream());
				out.write(("P:" + (int) p.getCamera().getX() + ":"
						+ (int) p.getCamera().getY() + ":" + p.getFrame() + ":"
						+ p.getLastDirection() + ":" + p.getHorizontalSpeed()
						+ ":" + p.getVerticalSpeed() + ":" + p.getId() + "\n")
						.getBytes());
			}
		} catch (IOException e) {
		}
	}

	public String getIpAddress() {
		// server is assigned by the accept thread, so this relies on that thread having created
		// it.
		return server.getInetAddress().getHostName();
	}

	/**
	 * Reads one client's messages; id is the one given out at accept time.
	 */
	class ClientThread extends Thread {
		Socket client;
		int id;

		public ClientThread(Socket client, int id) {
			this.client = client;
			this.id = id;
		}

		@Override
		public void run() {
			while (true) {
				try {

					BufferedReader in = new BufferedReader(
							new InputStreamReader(client.getInputStream()));
					String msg;
					while ((msg = in.readLine()) != null) {
						if (msg.charAt(0) == 'T') {
							String[] temp = msg.split("\\:");
							map.setTileReceive(Integer.parseInt(temp[1]),
									Integer.parseInt(temp[2]),
									Integer.parseInt(temp[3]));
							for (int i = 0; i < clients.size(); i++) {
								if (!client.equals(clients.get(i))) {
									DataOutputStream out = new DataOutputStream(
											clients.get(i).getOutputStream());
									// The fields are rebuilt from parsed integers, so each peer
									// gets exactly three numeric fields.
									out.write(("T:" + Integer.parseInt(temp[1])
											+ ":" + Integer.parseInt(temp[2])
											+ ":" + Integer.parseInt(temp[3]) + "\n")
											.getBytes());
								}
							}
						}
						// The id field at index 7 is ignored, and the thread's own id is used
						// instead, so a client only moves its own entry. The frame is relayed to
						// others but not stored locally.
						if (msg.charAt(0) == 'P') {
							String[] temp = msg.split("\\:");
							int x = Integer.parseInt(temp[1]);
							int y = Integer.parseInt(temp[2]);
							int frame = Integer.parseInt(temp[3]);
							int lastDirection = Integer.parseInt(temp[4]);
							double horizontalSpeed = Double.parseDouble(temp[5]);
							double verticalSpeed = Double.parseDouble(temp[6]);
							for (int i = 0; i < PaintPanel.players.size(); i++) {
								if (PaintPanel.players.get(i).getId() == id) {
									PaintPanel.players.get(i).setX(x);
									PaintPanel.players.get(i).setY(y);
									PaintPanel.players.get(i).setLastDirection(
											lastDirection);
									PaintPanel.players.get(i).setHorizontalSpeed(
											horizontalSpeed);
									PaintPanel.players.get(i).setVerticalSpeed(
											verticalSpeed);
								}
							}
							for (int i = 0; i < clients.size(); i++) {
								if (!client.equals(clients.get(i))) {
									DataOutputStream out = new DataOutputStream(
											clients.get(i).getOutputStream());
									out.write(("P:" + x + ":" + y
											+ ":" + frame + ":" + lastDirection
											+ ":" + horizontalSpeed + ":" + verticalSpeed
											+ ":" + id + "\n").getBytes());
								}
							}
						}
						if(msg.charAt(0) == 'Y'){
							removeClient(client, id);
							// The interrupt flag makes the sleep below throw, which ends the outer
							// loop.
							interrupt();
						}
					}
					// The end of the stream: the client has closed the connection.
					if (msg == null) {
						throw new IOException("Connection closed");
					}
				} catch (IOException e) {
					// Only the first matching player is removed before the break.
					for (int i = 0; i < PaintPanel.players.size(); i++) {
						if (PaintPanel.players.get(i).getId() == id) {
							game.getPaintPanel()
									.getMsg()
									.setMessage(PaintPanel.players.get(i).getName()+" left the game");
							PaintPanel.players.remove(i--);
							break;
						}
					}

					for (int i = 0; i < clients.size(); i++) {
						if (client.equals(clients.get(i))) {
							try {
								client.close();
							} catch (IOException e1) {
							}
							clients.remove(i--);
						}
					}
					// The socket is already gone from clients, so only the remaining peers get the
					// R.
					send("R:" + id + "\n");
					// The interrupt makes the following sleep throw immediately, and the thread
					// exits.
					interrupt();
				}
				try {
					Thread.sleep(16);
				} catch (InterruptedException ie) {
					break;
				}
			}
		}
	}

	// Removes the player with the given id, closes its socket and tells the other clients
	private void removeClient(Socket client, int id){
		// Removes every entry with this id, and the decrement keeps the index correct after each
		// removal.
		for (int i = 0; i < PaintPanel.players.size(); i++) {
			if (PaintPanel.players.get(i).getId() == id) {
				game.getPaintPanel()
						.getMsg()
						.setMessage(PaintPanel.players.get(i).getName()+" left the game");
				PaintPanel.players.remove(i--);
			}
		}

		for (int i = 0; i < clients.size(); i++) {
			if (client.equals(clients.get(i))) {
				try {
					client.close();
				} catch (IOException e1) {
				}
				clients.remove(i--);
			}
		}
		// The broadcast follows the removal, so the leaving socket is no longer in clients.
		send("R:" + id + "\n");
	}
}
