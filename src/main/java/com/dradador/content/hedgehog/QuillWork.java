package com.dradador.content.hedgehog;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.crafting.RecipeType;

/**
 * A transformation applied to a quilled stack. A work looks at one stack and says whether it
 * serves it, and {@link #finish} produces the result.
 *
 * <p>A work that cannot produce anything returns an empty stack from {@link #finish}.
 */
public interface QuillWork {
    /**
     * Called before finish; a caller that skips it may get an empty stack back rather than an
     * error.
     */
    boolean accepts(ItemStack input);

    /**
     * The quill count only matters to works that use it, such as ladder; the input stack is read
     * and never changed here.
     */
    ItemStack finish(ServerLevel level, RandomSource random, int quills, ItemStack input);

    /** A fixed swap from one item to another. */
    static QuillWork table(Map<Item, Item> swaps) {
        // Copied so later changes to the caller's map do not alter this work; insertion order is
        // kept.
        Map<Item, Item> copy = new LinkedHashMap<>(swaps);
        return new QuillWork() {
            @Override
            public boolean accepts(ItemStack input) {
                return copy.containsKey(input.m_41720_());
            }

            @Override
            public ItemStack finish(ServerLevel level, RandomSource random, int quills, ItemStack input) {
                Item out = copy.get(input.m_41720_());
                // Always a single item; the input's count and tag are not carried over.
                return out == null ? ItemStack.f_41583_ : new ItemStack(out);
            }
        };
    }

    /**
     * A uniform draw from a pool: everything quilled lands somewhere in the pool.
     */
    static QuillWork pool(Predicate<ItemStack> accepts, List<Item> results) {
        // The list must be non-empty: an empty pool makes the bounded random draw fail rather than
        // give nothing.
        List<Item> copy = List.copyOf(results);
        return new QuillWork() {
            @Override
            public boolean accepts(ItemStack input) {
                return accepts.test(input);
            }

            @Override
            public ItemStack finish(ServerLevel level, RandomSource random, int quills, ItemStack input) {
                // Each entry has the same chance, 1 in the pool size; quills and the input play no
                // part.
                return new ItemStack(copy.get(random.m_188503_(copy.size())));
            }
        };
    }

    /**
     * A draw from a pool, weighted toward the later entries: more quills means more draws.
     */
    static QuillWork ladder(Predicate<ItemStack> accepts, List<Item> results) {
        // Must be non-empty, as with pool; later entries are the rarer, better ones.
        List<Item> copy = List.copyOf(results);
        return new QuillWork() {
            @Override
            public boolean accepts(ItemStack input) {
                return accepts.test(input);
            }

            @Override
            public ItemStack finish(ServerLevel level, RandomSource random, int quills, ItemStack input) {
                // One draw plus one more per four quills; the highest index drawn wins.
                int best = 0;

                // Draw count is quills / 4 + 1, so 0 to 3 quills give one draw, 8 quills give
                // three; negative quills above -4 still give one.
                for (int draw = 0; draw <= quills / 4; draw++) {
                    // Each draw is uniform; keeping the maximum skews the result toward the end of
                    // the list.
                    best = Math.max(best, random.m_188503_(copy.size()));
                }

                return new ItemStack(copy.get(best));
            }
        };
    }

    /** A furnace's work: the result of the input's smelting recipe, if it has one. */
    static QuillWork smelting() {
        return new QuillWork() {
            @Override
            public boolean accepts(ItemStack input) {
                // Accepts any non-empty stack, so in a first chain this work catches everything
                // not served earlier and yields empty when no recipe matches.
                return !input.m_41619_();
            }

            @Override
            public ItemStack finish(ServerLevel level, RandomSource random, int quills, ItemStack input) {
                // The recipe result is copied so the returned stack cannot alter the recipe's own
                // result stack.
                return level.m_7465_()
                        .m_44015_(RecipeType.f_44108_, new SimpleContainer(input), level)
                        .map(furnace -> furnace.m_8043_(level.m_9598_()).m_41777_())
                        .orElse(ItemStack.f_41583_);
            }
        };
    }

    /**
     * Steeping: every potion that has a known next step becomes that next potion, in the same
     * kind of item.
     */
    static QuillWork steeping(Map<Potion, Potion> steps) {
        // A stack with no potion tag is looked up under whatever potion PotionUtils reports for
        // it, so a map entry for that potion would apply.
        Map<Potion, Potion> copy = new LinkedHashMap<>(steps);
        return new QuillWork() {
            @Override
            public boolean accepts(ItemStack input) {
                return copy.containsKey(PotionUtils.m_43579_(input));
            }

            @Override
            public ItemStack finish(ServerLevel level, RandomSource random, int quills, ItemStack input) {
                Potion next = copy.get(PotionUtils.m_43579_(input));

                if (next == null) {
                    return ItemStack.f_41583_;
                }

                // A fresh stack of the same item keeps potion, splash or lingering form while
                // dropping count and other tags.
                return PotionUtils.m_43549_(new ItemStack(input.m_41720_()), next);
            }
        };
    }

    /** A work that serves through the first of its parts that gives a non-empty result. */
    static QuillWork first(QuillWork... parts) {
        // Cloned so the caller's array can change later without affecting the order used here.
        QuillWork[] copy = parts.clone();
        return new QuillWork() {
            @Override
            public boolean accepts(ItemStack input) {
                for (QuillWork part : copy) {
                    if (part.accepts(input)) {
                        return true;
                    }
                }

                return false;
            }

            @Override
            public ItemStack finish(ServerLevel level, RandomSource random, int quills, ItemStack input) {
                for (QuillWork part : copy) {
                    // accepts is checked again per part so a part is never finished on input it
                    // refuses.
                    if (part.accepts(input)) {
                        ItemStack result = part.finish(level, random, quills, input);

                        // An empty result lets the next accepting part try, so accepts being true
                        // overall does not promise a result.
                        if (!result.m_41619_()) {
                            return result;
                        }
                    }
                }

                return ItemStack.f_41583_;
            }
        };
    }

    /** No work at all: accepts nothing and produces nothing. */
    static QuillWork none() {
        return new QuillWork() {
            @Override
            public boolean accepts(ItemStack input) {
                return false;
            }

            @Override
            public ItemStack finish(ServerLevel level, RandomSource random, int quills, ItemStack input) {
                return ItemStack.f_41583_;
            }
        };
    }

    /**
     * Every vanilla item whose id ends with the given suffix.
     */
    static List<Item> suffixed(String suffix) {
        // Only the minecraft namespace counts, so items added by mods never appear; order follows
        // the registry.
        return BuiltInRegistries.f_257033_.m_123024_()
                .filter(item -> BuiltInRegistries.f_257033_.m_7981_(item).m_135827_().equals("minecraft"))
                .filter(item -> BuiltInRegistries.f_257033_.m_7981_(item).m_135815_().endsWith(suffix))
                .toList();
    }
}
