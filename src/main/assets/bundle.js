// Stand-in for the Solrivia SDK's JavaScript bundle (the real one is not in the repository). Plain ES5
// with Promises, as the engine's sandbox runs it. The native side calls the objects below; the bundle
// calls the native modules (fetch, appDataService, ...) through javaScriptEngineBridge, whose messages
// the engine pulls. SERVER is the ad server the bundle was served from ("" in the app's own copy: no
// bids, events stay in the bundle).
var SERVER = "__SDK_SERVER__".indexOf("__") === 0 ? "" : "__SDK_SERVER__";
var status = JSON.stringify({ loaded: true, version: "1.0.0" });

var javaScriptEngineBridge = (function () {
    var queue = [], pending = {}, nextId = 1, waiter = null;
    function flush() {
        if (waiter && queue.length) {
            var resolve = waiter, messages = queue;
            waiter = null;
            queue = [];
            resolve(JSON.stringify(messages));
        }
    }
    return {
        // Calls a native module method; the Promise gets the module's payload.
        call: function (method, props) {
            return new Promise(function (resolve) {
                var id = nextId++;
                pending[id] = resolve;
                queue.push({ id: id, method: method, props: props || {} });
                flush();
            });
        },
        // The engine's pump: the queued calls as a JSON array, once there are any.
        pullMessages: function () {
            return new Promise(function (resolve) {
                waiter = resolve;
                flush();
            });
        },
        callResult: function (result) {
            var resolve = pending[result.messageId];
            delete pending[result.messageId];
            if (resolve) resolve(result.payload);
        }
    };
})();

function nativeFetch(url, method, body) {
    return javaScriptEngineBridge.call("fetch", {
        resource: url,
        props: { method: method, headers: { "Content-Type": "application/json" }, body: body }
    });
}

var flags = {};
var events = [];

var initContext = {
    key: null,
    sdkPlugin: null,
    appData: null,
    init: function (json) {
        var params = JSON.parse(json);
        if (!params.key) return JSON.stringify({ error: "app key is missing" });
        initContext.key = params.key;
        initContext.sdkPlugin = params.sdkPlugin;
        return javaScriptEngineBridge.call("appDataService.getAppData").then(function (appData) {
            initContext.appData = appData;
            if (!SERVER) return JSON.stringify({});
            return nativeFetch(SERVER + "sdk/flags", "POST", JSON.stringify({ key: params.key })).then(function (response) {
                if (response.status === 200) flags = JSON.parse(response.body);
                return JSON.stringify({});
            });
        });
    }
};

var solriviaFlagsService = {
    get: function (name) {
        return flags[name] === undefined || flags[name] === null ? null : String(flags[name]);
    }
};

var bidTokenService = {
    get: function (json) {
        var params = JSON.parse(json);
        return "token:" + initContext.key + ":" + (params.format || "") + ":" + (params.placementID || "");
    }
};

var adService = {
    // A bid for the request: the server's LoadResult ({responseInfo, scenes}) as JSON.
    // Each ad view's engine has its own bundle, so the app data (with the app key) is read here.
    load: function (request) {
        if (!SERVER) return JSON.stringify({ error: "no ad server" });
        return javaScriptEngineBridge.call("appDataService.getAppData").then(function (appData) {
            var body = JSON.stringify({ key: appData.key, sdkPlugin: initContext.sdkPlugin, app: appData, request: request });
            return nativeFetch(SERVER + "sdk/bid", "POST", body);
        }).then(function (response) {
            if (response.error) return JSON.stringify({ error: response.error });
            if (response.status !== 200) return JSON.stringify({ error: "no fill (" + response.status + ")" });
            return response.body;
        });
    },
    sendEvent: function (name, code, message, detail, timestamp, source) {
        var event = { event: name, code: code, message: message, detail: detail, ts: timestamp, source: source, key: initContext.key };
        events.push(event);
        if (SERVER) nativeFetch(SERVER + "sdk/event", "POST", JSON.stringify(event));
        return "ok";
    },
    onAdLoad: function () { return adService.sendEvent("ad-load"); },
    onAdDisplay: function () { return adService.sendEvent("ad-display"); },
    onAdClick: function () { return adService.sendEvent("ad-click"); },
    onAdClose: function () { return adService.sendEvent("ad-close"); },
    onAdError: function (message) { return adService.sendEvent("ad-error", undefined, message); },
    onSceneError: function (scene, message) { return adService.sendEvent("scene-error", undefined, message, String(scene)); },
    onSceneClick: function (scene, url) { return adService.sendEvent("scene-click", undefined, url, String(scene)); },
    onSceneElementClick: function (scene, element) { return adService.sendEvent("scene-element-click", undefined, undefined, scene + ":" + element); },
    setDisplayedBid: function (bidId) { return adService.sendEvent("bid-displayed", undefined, undefined, bidId); },
    notifyBidWin: function (bidId) { return adService.sendEvent("bid-win", undefined, undefined, bidId); },
    notifyBidLoss: function (winner, price, bidId) { return adService.sendEvent("bid-loss", undefined, winner + ":" + price, bidId); },
    releaseBid: function (bidId) { return adService.sendEvent("bid-release", undefined, undefined, bidId); },
    onDestroy: function () { return "ok"; }
};

// The native dialog's events and the web view channel's commands are recorded as events.
var adDialog = {
    fireClick: function (scene, button) { return adService.sendEvent("dialog-click", undefined, undefined, scene + ":" + button); },
    fireWebViewClick: function (scene, url) { return adService.sendEvent("dialog-webview-click", undefined, url, String(scene)); },
    fireWebViewError: function (scene, error) { return adService.sendEvent("dialog-webview-error", undefined, error, String(scene)); },
    fireDialogClose: function () { return adService.sendEvent("dialog-close"); }
};

var webViewChannel = {
    // A creative's command is recorded and answered with an "ack" command carrying its action.
    receiveCommand: function (action, payload) {
        javaScriptEngineBridge.call("webViewChannel.sendCommand", { action: "ack", payload: action });
        return adService.sendEvent("command", undefined, payload, action);
    }
};

// Commands from the creatives' web views reach webViewChannel.receiveCommand once the engine runs.
void javaScriptEngineBridge.call("webViewChannel.subscribe");
