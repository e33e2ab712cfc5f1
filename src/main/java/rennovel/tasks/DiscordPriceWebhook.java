package rennovel.tasks;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Collection;

import net.runelite.client.game.ItemStack;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Prices;

/**
 * Posts a loot message to the Discord webhook whose URL is the system property rennovel.webhook. With no URL set,
 * nothing is sent. The request goes out on the HTTP client's own threads, so the event thread never waits on it.
 */
public class DiscordPriceWebhook {

    private static final HttpClient httpClient = HttpClient.newHttpClient();

    public static void sendPriceMessage(ItemStack valuable, Collection<ItemStack> items, String deaths, boolean anonymize) {
        String url = System.getProperty("rennovel.webhook");
        if (url == null || url.isBlank()) {
            return;
        }
        int total = 0;
        for (ItemStack item : items) {
            total += Prices.getItemPrice(item.getId()) * item.getQuantity();
        }
        SettingsMap message = new SettingsMap();
        if (!anonymize) {
            message.setValue("username", Players.getLocal().getName());
        }
        message.setValue("content", "Loot worth " + total + " gp after " + deaths + " deaths"
                + (valuable == null ? "" : ", with unique item " + valuable.getId()));
        HttpRequest request = HttpRequest.newBuilder(URI.create(url))
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(message.toString()))
                .build();
        httpClient.sendAsync(request, HttpResponse.BodyHandlers.discarding());
    }
}
