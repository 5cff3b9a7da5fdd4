// Stand-in for the game server's per-world saved-data store, written for this mod's build; not the host's code.
package net.minecraft;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class class_26 {
    private final Path folder;
    private final Map<String, class_18> loaded = new HashMap<>();

    /** Keeps one file a key in folder. */
    public class_26(Path folder) {
        this.folder = folder;
    }

    /** The data held under key, else the data read from its file, else new data. */
    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(class_18.class_8645<T> type, String key) {
        return (T) loaded.computeIfAbsent(key, k -> {
            Path file = file(k);
            if (!Files.exists(file)) return type.maker().get();
            try (ObjectInputStream in = new ObjectInputStream(Files.newInputStream(file))) {
                return type.reader().apply((class_2487) in.readObject(), null);
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        });
    }

    /** Writes each dirty data to its file and marks it clean, as the host does when it saves a world. */
    public void save() {
        loaded.forEach((key, data) -> {
            if (!data.dirty) return;
            try {
                Files.createDirectories(folder);
                try (ObjectOutputStream out = new ObjectOutputStream(Files.newOutputStream(file(key)))) {
                    out.writeObject(data.method_75(new class_2487(), null));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            data.dirty = false;
        });
    }

    private Path file(String key) {
        return folder.resolve(key + ".dat");
    }
}
