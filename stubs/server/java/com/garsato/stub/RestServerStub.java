// Stand-in for the app's REST server, which can't be had here: a small HTTP server on 127.0.0.1
// that answers the protocol of ../shared/PROJECT.md from rastreio.json. Location times there are
// a day offset ("dia", 0 = today) and a time of day; passwords are MD5 hex. The relay command is
// recorded and answered plainly: no tracker is commanded.
package com.garsato.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RestServerStub {
    private final HttpServer server;
    private final JsonObject data;
    private final SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /** The relay commands and the device registrations received, oldest first. */
    public final List<JsonObject> comandos = new ArrayList<>();
    public final List<JsonObject> firebases = new ArrayList<>();

    public RestServerStub() throws IOException {
        data = JsonParser.parseReader(new InputStreamReader(
                RestServerStub.class.getResourceAsStream("/rastreio.json"), StandardCharsets.UTF_8))
                .getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::atende);
        server.start();
    }

    /** The base URL for MyApplication.restServer. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void atende(HttpExchange troca) throws IOException {
        String[] caminho = troca.getRequestURI().getRawPath().substring(1).split("/");
        Map<String, String> q = new HashMap<>();
        String query = troca.getRequestURI().getRawQuery();
        for (String par : query == null ? new String[0] : query.split("&")) {
            String[] kv = par.split("=", 2);
            q.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
        }
        JsonElement resposta;
        synchronized (this) {
            switch (caminho[0]) {
                case "getClienteByUserLogin":
                    resposta = usuario(q.get("userLogin"));
                    break;
                case "getVeiculosByClienteId":
                    resposta = lista(doTipo("veiculos", "clienteId", q.get("clienteId")), "semVeiculosParaUsuario");
                    break;
                case "getClientesByNomeContainingAndEmpresaEquals":
                    resposta = clientes(URLDecoder.decode(caminho[1], "UTF-8"), caminho[2]);
                    break;
                case "get50LastLocationFromVeiculoId":
                    List<JsonObject> todas = locations(q.get("veiculoId"), Long.MIN_VALUE, Long.MAX_VALUE);
                    resposta = lista(todas.subList(Math.max(0, todas.size() - 50), todas.size()),
                            "semLocationParaVeiculo");
                    break;
                case "getLocationsByVeiculoId":
                    resposta = lista(locations(q.get("veiculoId"), Long.parseLong(q.get("inicio")),
                            Long.parseLong(q.get("fim"))), "semLocationsParaVeiculo");
                    break;
                case "enviaComandoRele":
                    resposta = comando(corpo(troca));
                    break;
                case "sendFirebase":
                    firebases.add(corpo(troca));
                    resposta = marcador("Ok");
                    break;
                default:
                    troca.sendResponseHeaders(404, -1);
                    troca.close();
                    return;
            }
        }
        byte[] saida = resposta.toString().getBytes(StandardCharsets.UTF_8);
        troca.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        troca.sendResponseHeaders(200, saida.length);
        try (OutputStream os = troca.getResponseBody()) {
            os.write(saida);
        }
    }

    private static JsonObject corpo(HttpExchange troca) throws IOException {
        return JsonParser.parseReader(new InputStreamReader(troca.getRequestBody(), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    private static JsonObject marcador(String palavra) {
        JsonObject o = new JsonObject();
        o.addProperty("resultado", palavra);
        return o;
    }

    private static JsonArray lista(List<JsonObject> itens, String marcador) {
        JsonArray a = new JsonArray();
        if (itens.isEmpty()) {
            a.add(marcador);
        }
        itens.forEach(a::add);
        return a;
    }

    private List<JsonObject> doTipo(String tipo, String campo, String valor) {
        List<JsonObject> achados = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(tipo)) {
            JsonElement v = e.getAsJsonObject().get(campo);
            if (v != null && v.getAsString().equals(valor)) {
                achados.add(e.getAsJsonObject());
            }
        }
        return achados;
    }

    private JsonObject usuario(String login) {
        List<JsonObject> achados = doTipo("usuarios", "login", login);
        if (achados.isEmpty()) {
            return marcador("usuarioInexistente");
        }
        JsonObject usuario = achados.get(0).deepCopy();
        usuario.add("pessoa", doTipo("pessoas", "id", usuario.get("pessoaId").getAsString()).get(0));
        return usuario;
    }

    private static String simples(String s) {
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase();
    }

    private JsonArray clientes(String nome, String empresaId) {
        List<JsonObject> achados = new ArrayList<>();
        for (JsonObject p : doTipo("pessoas", "empresaId", empresaId)) {
            if (simples(p.get("nome").getAsString()).contains(simples(nome))) {
                achados.add(p);
            }
        }
        return lista(achados, "semRegistros");
    }

    private Date quando(JsonObject loc, String hora) {
        try {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, loc.get("dia").getAsInt());
            return formato.parse(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + " " + hora);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The vehicle's locations with dateLocation in [inicio, fim], oldest first. */
    private List<JsonObject> locations(String veiculoId, long inicio, long fim) {
        List<JsonObject> achados = new ArrayList<>();
        for (JsonObject loc : doTipo("locations", "veiculoId", veiculoId)) {
            Date data = quando(loc, loc.get("hora").getAsString());
            if (data.getTime() >= inicio && data.getTime() <= fim) {
                JsonObject l = new JsonObject();
                l.add("latitude", loc.get("latitude"));
                l.add("longitude", loc.get("longitude"));
                l.add("velocidade", loc.get("velocidade"));
                l.addProperty("dateLocation", formato.format(data));
                l.addProperty("dateLocationInicio", formato.format(loc.has("inicio")
                        ? quando(loc, loc.get("inicio").getAsString()) : data));
                achados.add(l);
            }
        }
        achados.sort((a, b) -> a.get("dateLocation").getAsString().compareTo(b.get("dateLocation").getAsString()));
        return achados;
    }

    private JsonObject comando(JsonObject sms) {
        for (JsonElement e : data.getAsJsonArray("veiculos")) {
            JsonObject v = e.getAsJsonObject();
            if (v.getAsJsonObject("equipamento").get("imei").equals(sms.get("imei"))) {
                comandos.add(sms);
                JsonObject retorno = sms.deepCopy();
                retorno.addProperty("status", "RECEBIDO");
                retorno.addProperty("mensagem", "Comando " + sms.get("tipo").getAsString()
                        + " recebido pelo veículo " + v.get("placa").getAsString());
                return retorno;
            }
        }
        return marcador("semRetorno");
    }
}
