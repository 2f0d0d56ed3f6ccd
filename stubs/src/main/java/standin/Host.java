// Stand-in host (stubs/) for the CraftBukkit 1.5.2 server: loads one plug-in jar and plays it with typed lines.
// Not a Minecraft server: no network, client or terrain. The README lists its console lines.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_5_R3.entity.CraftPlayer;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.permissions.PermissionAttachmentInfo;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;

public class Host implements Server, PluginManager, ScoreboardManager {
	private final HostWorld world = new HostWorld(this);
	private final JavaPlugin plugin;
	private final Map<String, Command> commands = new LinkedHashMap<String, Command>();
	/** Each declared permission and its default: op, true, false or not op. */
	private final Map<String, String> permissionDefaults = new TreeMap<String, String>();
	private final List<Object[]> handlers = new ArrayList<Object[]>();
	private final List<Task> tasks = new ArrayList<Task>();
	private final List<String> output = new ArrayList<String>();
	private final CommandSender console = new Console();
	private long currentTick;
	private String lastLine;
	private int repeats;

	/** Loads the plug-in (a jar or a folder of classes) with its data folder in pluginsFolder, and enables it. */
	@SuppressWarnings("unchecked")
	public Host(File pluginFile, File pluginsFolder) throws Exception {
		Bukkit.setServer(this);
		PluginLoader loader = new PluginLoader(pluginFile.toURI().toURL());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		String name = (String) description.get("name");
		// Here plugin.yml must list both commands and permissions, or the map is null and loading
		// fails; Bukkit accepts a description without them.
		for (String command : ((Map<String, Object>) description.get("commands")).keySet()) {
			commands.put(command, new Command(command) {});
		}
		Map<String, Map<String, Object>> permissions = (Map<String, Map<String, Object>>) description.get("permissions");
		for (Map.Entry<String, Map<String, Object>> permission : permissions.entrySet()) {
			Object given = permission.getValue() == null ? null : permission.getValue().get("default");
			permissionDefaults.put(permission.getKey(), given == null ? "op" : String.valueOf(given));
		}
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		Logger logger = Logger.getAnonymousLogger();
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				print("[" + name + "] " + record.getMessage());
			}

			@Override
			public void flush() {}

			@Override
			public void close() {}
		});
		File dataFolder = new File(pluginsFolder, name);
		dataFolder.mkdirs();
		plugin.initialize(this, dataFolder, logger);
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		Host host = new Host(new File(args[0]), new File("plugins"));
		host.flush().forEach(System.out::println);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			System.out.println("> " + line);
			if (line.trim().equals("stop")) break;
			host.run(line).forEach(System.out::println);
		}
		host.plugin.onDisable();
		host.flush().forEach(System.out::println);
	}

	/** Carries out one console line and returns what it printed. */
	public List<String> run(String line) {
		String[] words = line.trim().split("\\s+");
		try {
			if (line.trim().startsWith("/")) {
				command(console, line.trim().substring(1));
			} else if (words[0].equals("join")) {
				CraftPlayer player = world.add(new CraftPlayer(world, words[1], words.length > 2 && words[2].equals("op")));
				print("* " + player.getName() + " joined as #" + player.getEntityId());
			} else if (words[0].equals("spawn")) {
				boolean variant = words.length == 3 || words.length == 6;
				Location location = words.length < 5 ? HostWorld.spawn(world)
						: new Location(world, Double.parseDouble(words[words.length - 3]), Double.parseDouble(words[words.length - 2]), Double.parseDouble(words[words.length - 1]));
				Living mob = world.spawnMob(EntityType.valueOf(words[1].toUpperCase()), variant ? words[2].toUpperCase() : null, location);
				print("* " + mob.getType() + " spawned as #" + mob.getEntityId());
			} else if (words[0].equals("tick")) {
				tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
			} else if (words[0].equals("list")) {
				list();
			} else {
				act(words, line.trim().substring(words[0].length()).trim());
			}
		} catch (RuntimeException e) {
			print("error: " + e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return flush();
	}

	/** A line about a player or a mob: NAME /COMMAND, hold, wear, move, left, right, sneak or respawn. */
	private void act(String[] words, String rest) {
		Living target = find(words[0]);
		CraftPlayer player = target instanceof CraftPlayer ? (CraftPlayer) target : null;
		if (target == null || words.length < 2) {
			print("unknown line: no such player or mob, or no action");
		} else if (rest.startsWith("/")) {
			PlayerCommandPreprocessEvent event = call(new PlayerCommandPreprocessEvent(player, rest));
			if (!event.isCancelled()) command(player, event.getMessage().substring(1));
		} else if (words[1].equals("hold")) {
			target.pack.hold(Material.valueOf(words[2].toUpperCase()));
		} else if (words[1].equals("wear")) {
			target.pack.wear(Material.valueOf(words[2].toUpperCase()));
		} else if (words[1].equals("move")) {
			float yaw = words.length > 5 ? Float.parseFloat(words[5]) : target.location.getYaw();
			float pitch = words.length > 6 ? Float.parseFloat(words[6]) : target.location.getPitch();
			target.teleport(new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), yaw, pitch));
		} else if (words[1].equals("left")) {
			call(new PlayerInteractEvent(player, Action.LEFT_CLICK_AIR));
		} else if (words[1].equals("right")) {
			call(new PlayerInteractEntityEvent(player, find(words[2])));
		} else if (words[1].equals("sneak")) {
			if (!call(new PlayerToggleSneakEvent(player)).isCancelled()) player.setSneaking(!player.isSneaking());
		} else if (words[1].equals("respawn")) {
			player.respawn();
		} else {
			print("unknown line: " + words[1]);
		}
	}

	/** A player by name, or a living entity by #id. */
	private Living find(String name) {
		for (Thing thing : world.things) {
			boolean named = thing instanceof CraftPlayer && ((CraftPlayer) thing).getName().equals(name);
			if (thing instanceof Living && (named || name.equals("#" + thing.getEntityId()))) return (Living) thing;
		}
		return null;
	}

	private void command(CommandSender sender, String text) {
		String[] parts = text.split(" ");
		// Aliases from plugin.yml are not looked up. A false return from onCommand prints nothing
		// here, where Bukkit can send the command's usage.
		Command command = commands.get(parts[0].toLowerCase());
		if (command == null) sender.sendMessage("Unknown command. Type \"help\" for help.");
		else plugin.onCommand(sender, command, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
	}

	private void list() {
		Map<String, Integer> others = new TreeMap<String, Integer>();
		for (Thing thing : world.things) {
			if (thing instanceof Living) print(((Living) thing).describe(thing instanceof CraftPlayer ? ((CraftPlayer) thing).getName() : thing.getType().name()));
			else others.merge(thing.kind(), 1, Integer::sum);
		}
		others.forEach((kind, count) -> print(kind + " x" + count));
	}

	/** Runs n ticks, 50 ms apart: the tasks that are due, then the world. */
	private void tick(int n) throws InterruptedException {
		for (int i = 0; i < n; i++) {
			Thread.sleep(50);
			currentTick++;
			for (Task task : new ArrayList<Task>(tasks)) {
				if (task.cancelled || task.due > currentTick) continue;
				try {
					task.runnable.run();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				// A period of 0 runs once here, while CraftBukkit's scheduler runs a timer with
				// period 0 every tick.
				if (task.period > 0) task.due += task.period;
				else task.cancelled = true;
			}
			tasks.removeIf(task -> task.cancelled);
			world.tick();
		}
	}

	public BukkitTask schedule(BukkitRunnable runnable, long delay, long period) {
		Task task = new Task(runnable, currentTick + Math.max(1, delay), period);
		tasks.add(task);
		return task;
	}

	/** Hands the event to each registered handler whose parameter type it is. */
	public <T extends Event> T call(T event) {
		// Handlers run in registration order, each one even after the event is cancelled; Bukkit
		// orders them by priority and can skip cancelled events.
		for (Object[] handler : handlers) {
			Method method = (Method) handler[1];
			if (!method.getParameterTypes()[0].isInstance(event)) continue;
			try {
				method.invoke(handler[0], event);
			} catch (ReflectiveOperationException e) {
				e.printStackTrace();
			}
		}
		return event;
	}

	/** Prints a line, colour codes shown as &x; a line repeated at once is printed once with (xN). */
	public void print(String text) {
		text = text.replace('\u00A7', '&');
		if (text.equals(lastLine)) {
			repeats++;
			return;
		}
		flushLast();
		lastLine = text;
		repeats = 1;
	}

	private void flushLast() {
		if (lastLine != null) output.add(repeats > 1 ? lastLine + " (x" + repeats + ")" : lastLine);
		lastLine = null;
	}

	/** What was printed since the last call. */
	public List<String> flush() {
		flushLast();
		List<String> lines = new ArrayList<String>(output);
		output.clear();
		return lines;
	}

	/** The declared permissions that an op, or anybody else, has. */
	public Set<String> permissions(boolean op) {
		Set<String> granted = new TreeSet<String>();
		permissionDefaults.forEach((permission, given) -> {
			// Only the exact spellings true, op and not op grant anything here; Bukkit also reads
			// aliases such as isop, !op and notop.
			if (given.equals("true") || given.equals(op ? "op" : "not op")) granted.add(permission);
		});
		return granted;
	}

	public Set<PermissionAttachmentInfo> effectivePermissions(boolean op) {
		Set<PermissionAttachmentInfo> infos = new HashSet<PermissionAttachmentInfo>();
		for (String permission : permissions(op)) infos.add(new PermissionAttachmentInfo(permission, true));
		return infos;
	}

	@Override
	public Player getPlayer(String name) {
		// Returns the first player, in world order, whose name starts with the text; CraftBukkit
		// tries an exact match first, then the prefix match with the shortest name.
		for (Player player : world.getPlayers()) {
			if (player.getName().toLowerCase().startsWith(name.toLowerCase())) return player;
		}
		return null;
	}

	@Override
	public Player getPlayerExact(String name) {
		for (Player player : world.getPlayers()) {
			if (player.getName().equalsIgnoreCase(name)) return player;
		}
		return null;
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	@Override
	public ScoreboardManager getScoreboardManager() {
		return this;
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		// Only public methods are found here, while Bukkit also registers declared non-public
		// handler methods.
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1) handlers.add(new Object[] {listener, method});
		}
	}

	@Override
	public Scoreboard getNewScoreboard() {
		return new Board();
	}

	private static class Task implements BukkitTask {
		private final Runnable runnable;
		private long due;
		private final long period;
		private boolean cancelled;

		Task(Runnable runnable, long due, long period) {
			this.runnable = runnable;
			this.due = due;
			this.period = period;
		}

		@Override
		public void cancel() {
			cancelled = true;
		}
	}

	private class Console implements CommandSender {
		@Override
		public void sendMessage(String message) {
			for (String line : message.split("\n")) print("[console] " + line);
		}

		@Override
		public String getName() {
			return "CONSOLE";
		}

		@Override
		public boolean hasPermission(String permission) {
			// Only declared permissions are granted here; in Bukkit an op, as the console is, also
			// has undeclared ones, whose default is op.
			return permissions(true).contains(permission);
		}

		@Override
		public Set<PermissionAttachmentInfo> getEffectivePermissions() {
			return effectivePermissions(true);
		}
	}

	/** Looks in the plug-in first, so that each host gets the plug-in's classes anew; the API comes from the host. */
	private static class PluginLoader extends URLClassLoader {
		PluginLoader(URL url) {
			super(new URL[] {url}, Host.class.getClassLoader());
		}

		@Override
		protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			Class<?> loaded = findLoadedClass(name);
			if (loaded != null) return loaded;
			try {
				return findClass(name);
			} catch (ClassNotFoundException e) {
				return super.loadClass(name, resolve);
			}
		}
	}
}
