// The host's loader in the stand-in of Minecraft 1.20.1 and Forge 47: it loads a mod the way Forge
// does, runs its game tests and offers the player actions that jobs start from.
package host;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTestRunner;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.BusBuilder;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.registries.GameData;

public final class Launcher {
    private static final Pattern MOD_ID = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"");
    private static Launcher loaded;

    public final String modId;
    public final IEventBus modBus;
    public final Object mod;
    public final List<Class<?>> classes;
    private MinecraftServer server;
    private int players;

    private Launcher(String modId, IEventBus modBus, Object mod, List<Class<?>> classes) {
        this.modId = modId;
        this.modBus = modBus;
        this.mod = mod;
        this.classes = classes;
    }

    /** Loads the mod once per JVM: its registers are static. */
    public static synchronized Launcher load() {
        if (loaded == null) loaded = loadMod();
        return loaded;
    }

    private static Launcher loadMod() {
        Bootstrap.m_135870_();
        ClassLoader loader = Launcher.class.getClassLoader();
        URL toml = loader.getResource("META-INF/mods.toml");
        if (toml == null) throw new IllegalStateException("no META-INF/mods.toml on the class path");
        String modId = modIdOf(toml);
        List<Class<?>> classes = scan(toml, loader);

        Class<?> modClass = classes.stream()
                .filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId))
                .findFirst().orElseThrow(() -> new IllegalStateException("no @Mod(\"" + modId + "\") class"));
        IEventBus modBus = BusBuilder.builder().build();
        FMLJavaModLoadingContext.setCurrent(new FMLJavaModLoadingContext(modId, modBus));
        Object mod;
        try {
            mod = modClass.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot construct " + modClass.getName(), e);
        }
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null || !(sub.modid().isEmpty() || sub.modid().equals(modId))) continue;
            if (!List.of(sub.value()).contains(FMLEnvironment.dist)) continue;
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
        }

        GameData.postRegisterEvents(modBus);
        EntityAttributeCreationEvent attributes = new EntityAttributeCreationEvent();
        modBus.post(attributes);
        attributes.getMap().forEach(DefaultAttributes::put);
        SpawnPlacementRegisterEvent placements = new SpawnPlacementRegisterEvent();
        modBus.post(placements);
        placements.getEntries().forEach(Launcher::place);
        FMLCommonSetupEvent common = new FMLCommonSetupEvent();
        modBus.post(common);
        common.runEnqueuedWork();
        if (FMLEnvironment.dist == Dist.CLIENT) {
            ClientLoader.fire(modBus);
            FMLClientSetupEvent client = new FMLClientSetupEvent();
            modBus.post(client);
            client.runEnqueuedWork();
        }
        return new Launcher(modId, modBus, mod, classes);
    }

    /** Keeps a type's spawn placement, its rules joined in the order they were registered. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void place(EntityType<?> type, SpawnPlacementRegisterEvent.Entry entry) {
        SpawnPlacements.SpawnPredicate joined = null;
        for (SpawnPlacementRegisterEvent.Rule<?> rule : entry.rules) {
            SpawnPlacements.SpawnPredicate before = joined;
            SpawnPlacements.SpawnPredicate next = rule.predicate();
            joined = switch (rule.operation()) {
                case REPLACE -> next;
                case AND -> (t, l, r, p, rnd) -> before.m_217080_(t, l, r, p, rnd) && next.m_217080_(t, l, r, p, rnd);
                case OR -> (t, l, r, p, rnd) -> before.m_217080_(t, l, r, p, rnd) || next.m_217080_(t, l, r, p, rnd);
            };
        }
        SpawnPlacements.put((EntityType) type, entry.placementType, entry.heightmap, joined);
    }

    private static String modIdOf(URL toml) {
        try (InputStream in = toml.openStream()) {
            Matcher m = MOD_ID.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (!m.find()) throw new IllegalStateException("mods.toml names no modId");
            return m.group(1);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Every class in the class-path entry that holds mods.toml, loaded without initialising it. */
    private static List<Class<?>> scan(URL toml, ClassLoader loader) {
        List<String> names = new ArrayList<>();
        try {
            if (toml.getProtocol().equals("jar")) {
                String file = toml.getPath().substring("file:".length(), toml.getPath().indexOf("!/"));
                try (JarFile jar = new JarFile(URLDecoder.decode(file, StandardCharsets.UTF_8))) {
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        String n = e.nextElement().getName();
                        if (n.endsWith(".class")) names.add(n);
                    }
                }
            } else {
                Path root = Paths.get(toml.toURI()).getParent().getParent();
                try (Stream<Path> walk = Files.walk(root)) {
                    walk.filter(p -> p.toString().endsWith(".class"))
                            .forEach(p -> names.add(root.relativize(p).toString().replace('\\', '/')));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot scan the mod", e);
        }
        List<Class<?>> out = new ArrayList<>();
        for (String n : names) {
            String cls = n.substring(0, n.length() - ".class".length()).replace('/', '.');
            try {
                out.add(Class.forName(cls, false, loader));
            } catch (ClassNotFoundException | LinkageError e) {
                // A class that cannot link is left out, as FML's scanner leaves it unloaded.
            }
        }
        return out;
    }

    /** The server with its overworld, made on first use. */
    public synchronized MinecraftServer server() {
        if (server == null) server = new MinecraftServer();
        return server;
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server().m_5705_(() -> true);
    }

    // ---- player actions -------------------------------------------------------------------

    /** A player standing at the centre of the top of {@code pos}'s block, in the overworld. */
    public ServerPlayer player(BlockPos pos) {
        ServerLevel level = server().m_129783_();
        ServerPlayer player = new ServerPlayer(level, "Player" + (++players));
        player.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 0.0F, 0.0F);
        level.m_7967_(player);
        return player;
    }

    /** Right-click with the item in {@code hand}, as ServerPlayerGameMode.useItem does. */
    public InteractionResult use(ServerPlayer player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Unlike ServerPlayerGameMode.useItem, no spectator check is made here, so a spectator can
        // still use an item.
        if (stack.m_41619_() || player.m_36335_().m_41519_(stack.m_41720_())) return InteractionResult.PASS;
        PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(player, hand);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        InteractionResultHolder<ItemStack> result = stack.m_41682_(player.m_9236_(), player, hand);
        ItemStack after = result.m_19095_();
        // Unlike useItem, a creative player's stack count and damage are not put back after the
        // use, and the inventory menu is not resent to the player.
        if (after != stack || after.m_41619_()) player.m_21008_(hand, after.m_41619_() ? ItemStack.f_41583_ : after);
        return result.m_19089_();
    }

    /**
     * Right-click on a face of a block, as ServerPlayerGameMode.useItemOn does; where block and
     * item both pass, the client goes on to use the item.
     */
    public InteractionResult useOn(ServerPlayer player, InteractionHand hand, BlockPos pos, Direction face) {
        Level level = player.m_9236_();
        Vec3 at = Vec3.m_82512_(pos).m_82520_(face.m_122429_() * 0.5, face.m_122430_() * 0.5, face.m_122431_() * 0.5);
        BlockHitResult hit = new BlockHitResult(at, face, pos, false);
        ItemStack stack = player.m_21120_(hand);
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, hand, pos, hit);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        boolean bypass = player.m_6047_() && !(player.m_21205_().m_41619_() && player.m_21206_().m_41619_());
        // Forge's useItemOn first calls the item's onItemUseFirst, unless the event denies item
        // use, and returns any result other than PASS; this stub skips that step and goes straight
        // to the block.
        if (event.getUseBlock() == Event.Result.ALLOW || event.getUseBlock() != Event.Result.DENY && !bypass) {
            InteractionResult result = level.m_8055_(pos).m_60664_(level, player, hand, hit);
            if (result.m_19077_()) return result;
        }
        if (!stack.m_41619_() && event.getUseItem() != Event.Result.DENY
                && !player.m_36335_().m_41519_(stack.m_41720_())) {
            InteractionResult result = stack.m_41661_(new UseOnContext(player, hand, hit));
            if (result != InteractionResult.PASS) return result;
        }
        return use(player, hand);
    }

    /** Lets go of the item being used, e.g. a drawn bow. */
    public void release(ServerPlayer player) {
        player.m_5810_();
    }

    /** Left-click on an entity. */
    public void attack(ServerPlayer player, Entity target) {
        player.m_5706_(target);
    }

    /** Breaks a block as the player, with the held tool; false if something refused it. */
    public boolean breakBlock(ServerPlayer player, BlockPos pos) {
        Level level = player.m_9236_();
        BlockState state = level.m_8055_(pos);
        // Unlike Forge's destroyBlock, there is no creative-mode branch, so a creative player
        // still wears down the tool and gets the block's drops, and the experience held by the
        // break event is never dropped.
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player))) return false;
        BlockEntity blockEntity = level.m_7702_(pos);
        Block block = state.m_60734_();
        block.m_5707_(level, pos, state, player);
        if (!level.m_7471_(pos, false)) return false;
        block.m_6786_(level, pos, state);
        ItemStack tool = player.m_21205_();
        ItemStack used = tool.m_41777_();
        boolean harvests = player.m_36298_(state);
        tool.m_41686_(level, state, pos, player);
        if (harvests) block.m_6240_(level, player, pos, state, blockEntity, used);
        return true;
    }

    /** Clicks a slot of the open menu. */
    public void click(ServerPlayer player, int slot, int button, ClickType type) {
        // The server's click handler first ignores a click when the menu is no longer stillValid
        // for the player or the slot index is out of range; this stub checks neither.
        player.f_36096_.m_150399_(slot, button, type, player);
        player.f_36096_.m_38946_();
    }

    /** Presses a button of the open menu's screen. */
    public boolean pressButton(ServerPlayer player, int id) {
        // The server's button handler ignores a press when the menu is no longer stillValid for
        // the player; this stub does not check that.
        boolean done = player.f_36096_.m_6366_(player, id);
        player.f_36096_.m_38946_();
        return done;
    }

    /** The classes Forge would find through @GameTestHolder for this mod. */
    public Class<?>[] gameTestHolders() {
        return classes.stream()
                .filter(c -> c.isAnnotationPresent(GameTestHolder.class)
                        && c.getAnnotation(GameTestHolder.class).value().equals(modId))
                .toArray(Class<?>[]::new);
    }

    public List<GameTestRunner.Result> runGameTests() {
        return new GameTestRunner(server().m_129783_()).run(gameTestHolders());
    }

    /** How many entries of this mod each registry holds. */
    public Map<String, Integer> counts() {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Map.Entry<String, Registry<?>> r : registries().entrySet()) {
            int n = 0;
            for (ResourceLocation id : r.getValue().m_6566_()) if (id.m_135827_().equals(modId)) n++;
            counts.put(r.getKey(), n);
        }
        return counts;
    }

    private static Map<String, Registry<?>> registries() {
        Map<String, Registry<?>> r = new LinkedHashMap<>();
        r.put("blocks", BuiltInRegistries.BLOCK);
        r.put("items", BuiltInRegistries.f_257033_);
        r.put("entity types", BuiltInRegistries.ENTITY_TYPE);
        r.put("block-entity types", BuiltInRegistries.BLOCK_ENTITY_TYPE);
        r.put("menu types", BuiltInRegistries.MENU);
        r.put("sounds", BuiltInRegistries.SOUND_EVENT);
        r.put("effects", BuiltInRegistries.f_256974_);
        r.put("particle types", BuiltInRegistries.PARTICLE_TYPE);
        r.put("features", BuiltInRegistries.FEATURE);
        r.put("biome sources", BuiltInRegistries.BIOME_SOURCE);
        r.put("creative tabs", BuiltInRegistries.CREATIVE_MODE_TAB);
        return r;
    }

    /** The start: loads the mod, prints what it registered and runs its game tests. */
    public static void main(String[] args) {
        Launcher host = load();
        System.out.println("Loaded mod " + host.modId + " (" + FMLEnvironment.dist + ")");
        host.counts().forEach((name, n) -> System.out.println("  " + name + ": " + n));
        int passed = 0;
        int failed = 0;
        for (GameTestRunner.Result result : host.runGameTests()) {
            System.out.println(result);
            if (result.passed()) passed++;
            else failed++;
        }
        System.out.println(passed + " passed, " + failed + " failed");
        System.exit(failed);
    }
}
