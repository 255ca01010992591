/*
 * Writes a fixed set of example cosmetics to the server cosmetics file as pretty-printed JSON,
 * replacing whatever it held before. execute builds a root object with five category objects
 * (Hats, Backpacks, Belts, Capes, Elytras) and fills each one through one add helper, which keys
 * an item object by its id. Hat, backpack and belt items hold their texture in a one-entry Models
 * array together with a model class name. Cape and elytra items carry the texture as a top-level
 * location instead. I/O errors are printed and not reported to the caller.
 */
package net.mcreator.customcosmetics;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class GenerateFilesServer {
    /**
     * Each category object is attached to the root after it is filled, and Gson writes keys in
     * insertion order, so the output keeps the order Hats, Backpacks, Belts, Capes, Elytras.
     */
    public static void execute() {
        Path cosmeticsFile = CosmeticsManager.getServerCosmeticsFile();

        try {
            // The parent folder is created first because opening a writer on a path whose folder
            // is missing would throw; a folder that already exists is left as it is.
            Files.createDirectories(cosmeticsFile.getParent());

            JsonObject rootJson = new JsonObject();

            //Example Hats
            JsonObject hatsJson = new JsonObject();
            // The arguments after the texture map in order to GuiAlignX, GuiAlignY, GuiScale,
            // GuiRotation and GuiPitch, so this item gets 0, 30, 1, 1.4 and -1.0, with location
            // customcosmetics:textures/hats/facemask_green.png.
            addHat(hatsJson, "default-facemask-green", "facemask_green.png", 0, 30, 1, 1.4f, -1f);
            addHat(hatsJson, "default-brown-hat", "hat_brown.png", -1, 15, -12, 1.4f, -1f);
            rootJson.add("Hats", hatsJson);

            //Example Backpacks
            JsonObject backpacksJson = new JsonObject();
            addBackpack(backpacksJson, "backpack_brown2", "backpack_brown.png", 0, 20, 1, -8.0F, -0.5F);
            rootJson.add("Backpacks", backpacksJson);

            //Example Belts
            JsonObject beltsJson = new JsonObject();
            addBelt(beltsJson, "default-travellers-belt", "belt_traveller.png", 0, 17, 0, 1.2F, .0F);
            rootJson.add("Belts", beltsJson);

            //Example Capes
            JsonObject capesJson = new JsonObject();
            // Capes get no model class entry; this one gets location
            // customcosmetics:textures/capes/cape-cosmetics.png, GuiScale -5, GuiRotation -7.0 and
            // GuiPitch -1.0.
            addCape(capesJson, "customcosmetics-cape", "cape-cosmetics.png", 4, 6, -5, -7f, -1f);
            rootJson.add("Capes", capesJson);

            //Example Elytras
            JsonObject elytrasJson = new JsonObject();
            // The elytra reuses the cape texture, and because addElytra takes scale as a float,
            // the three trailing floats are written as GuiScale -10.0, GuiRotation -7.5 and
            // GuiPitch -1.0.
            addElytra(elytrasJson, "customcosmetics-elytra", "cape-cosmetics.png", 1, 1, -10.0F, -7.5F, -1.0F);
            rootJson.add("Elytras", elytrasJson);

            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            // newBufferedWriter truncates an existing file, and try-with-resources closes the
            // writer so the buffered JSON is flushed to disk.
            try (BufferedWriter writer = Files.newBufferedWriter(cosmeticsFile)) {
                gson.toJson(rootJson, writer);
            }
        } catch (IOException exception) {
            // The exception is only printed and execute returns normally, so a caller cannot tell
            // that the file was not written.
            exception.printStackTrace();
        }
    }

    /**
     * If id is already present in category, the new item replaces the old one under that key.
     */
    private static void addHat(JsonObject category, String id, String texture, int alignX, int alignY, int scale, float rotation, float pitch) {
        JsonObject item = new JsonObject();
        // isFree is stored as the string "true", not as a JSON boolean, in every helper.
        item.addProperty("isFree", "true");
        item.addProperty("modelType", "humanoid");
        item.addProperty("GuiAlignX", alignX);
        item.addProperty("GuiAlignY", alignY);
        item.addProperty("GuiScale", scale);
        item.addProperty("GuiRotation", rotation);
        item.addProperty("GuiPitch", pitch);
        JsonArray models = new JsonArray();
        JsonObject model = new JsonObject();
        model.addProperty("location", "customcosmetics:textures/hats/" + texture);
        model.addProperty("model_location", "net.mcreator.customcosmetics.client.model.Modelhat");
        models.add(model);
        item.add("Models", models);
        category.add(id, item);
    }

    private static void addBackpack(JsonObject category, String id, String texture, int alignX, int alignY, int scale, float rotation, float pitch) {
        JsonObject item = new JsonObject();
        item.addProperty("isFree", "true");
        item.addProperty("modelType", "humanoid");
        item.addProperty("GuiAlignX", alignX);
        item.addProperty("GuiAlignY", alignY);
        item.addProperty("GuiScale", scale);
        item.addProperty("GuiRotation", rotation);
        item.addProperty("GuiPitch", pitch);
        JsonArray models = new JsonArray();
        JsonObject model = new JsonObject();
        model.addProperty("location", "customcosmetics:textures/back/" + texture);
        model.addProperty("model_location", "net.mcreator.customcosmetics.client.model.Modelbackpack");
        models.add(model);
        item.add("Models", models);
        category.add(id, item);
    }

    private static void addBelt(JsonObject category, String id, String texture, int alignX, int alignY, int scale, float rotation, float pitch) {
        JsonObject item = new JsonObject();
        item.addProperty("isFree", "true");
        item.addProperty("modelType", "humanoid");
        item.addProperty("GuiAlignX", alignX);
        item.addProperty("GuiAlignY", alignY);
        item.addProperty("GuiScale", scale);
        item.addProperty("GuiRotation", rotation);
        item.addProperty("GuiPitch", pitch);
        JsonArray models = new JsonArray();
        JsonObject model = new JsonObject();
        model.addProperty("location", "customcosmetics:textures/belts/" + texture);
        model.addProperty("model_location", "net.mcreator.customcosmetics.client.model.Modelbelt");
        models.add(model);
        item.add("Models", models);
        category.add(id, item);
    }

    /**
     * Unlike the hat, backpack and belt helpers, this puts the texture path straight on the item
     * and adds no Models array or model class.
     */
    private static void addCape(JsonObject category, String id, String texture, int alignX, int alignY, int scale, float rotation, float pitch) {
        JsonObject item = new JsonObject();
        item.addProperty("isFree", "true");
        item.addProperty("modelType", "humanoid");
        item.addProperty("location", "customcosmetics:textures/capes/" + texture);
        item.addProperty("GuiAlignX", alignX);
        item.addProperty("GuiAlignY", alignY);
        item.addProperty("GuiScale", scale);
        item.addProperty("GuiRotation", rotation);
        item.addProperty("GuiPitch", pitch);
        category.add(id, item);
    }

    /**
     * Builds the same shape as addCape and also reads textures from the capes folder; only scale
     * differs, being a float, so GuiScale is written with a decimal point (1 becomes 1.0).
     */
    private static void addElytra(JsonObject category, String id, String texture, int alignX, int alignY, float scale, float rotation, float pitch) {
        JsonObject item = new JsonObject();
        item.addProperty("isFree", "true");
        item.addProperty("modelType", "humanoid");
        item.addProperty("location", "customcosmetics:textures/capes/" + texture);
        item.addProperty("GuiAlignX", alignX);
        item.addProperty("GuiAlignY", alignY);
        item.addProperty("GuiScale", scale);
        item.addProperty("GuiRotation", rotation);
        item.addProperty("GuiPitch", pitch);
        category.add(id, item);
    }
}
