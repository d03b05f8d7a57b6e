/*
 * Localizes message text that carries a template reference, resource ids and a supported-language
 * header, and returns an Observable of (isFinal, text) pairs. formatMessageWith takes one of three
 * paths. It returns the original text at once when localization does not apply. It formats
 * synchronously when the template and every resource string are already in the single shared
 * LanguageCache. Otherwise it emits the original text first, then a result built by zipping a
 * template lookup with a resource fetch on a background executor. Fetched templates and strings
 * are written back into that cache, which is reset whenever a different language is asked for, and
 * the service, cache and locale provider can be swapped through setters.
 */
package nd.sdp.android.im.sdk.multiLanguage;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import android.text.TextUtils;

import com.nd.android.coresdk.message.language.DefaultLanguageService;
import com.nd.android.coresdk.message.language.LanguageCache;
import com.nd.android.coresdk.message.language.LanguageService;
import com.nd.android.coresdk.message.language.LocaleProvider;
import com.nd.android.coresdk.message.language.LocalLanguageCache;
import com.nd.android.coresdk.message.language.MessageFormatter;
import com.nd.android.coresdk.message.language.ResourceResponse;
import com.nd.android.coresdk.message.language.StringEntry;
import com.nd.android.coresdk.message.language.TemplateEntry;
import com.nd.android.coresdk.message.language.TemplateResponse;
import com.nd.android.coresdk.message.language.impl.LocaleProviderImpl;
import com.nd.android.coresdk.message.language.impl.ResourceFormatterImpl;
import com.nd.android.coresdk.message.language.impl.TemplateFormatterImpl;
import com.nd.sdp.android.proxylayer.ProxyException;
import com.nd.sdp.im.common.executor.ExecutorProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_LanguageResource;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_LanguageTemplate;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_SupportLanguage;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public final class LanguageManager {

    /**
     * Volatile so the unlocked first check in getInstance sees a fully constructed instance.
     */
    private static volatile LanguageManager instance;

    private MessageFormatter resourceFormatter;
    private MessageFormatter templateFormatter;

    private LanguageService service;
    /**
     * One cache object holds one language at a time; getCache creates it lazily unless setCache
     * supplied one.
     */
    private LanguageCache cache;

    private LocaleProvider localeProvider;

    /**
     * Installs the default service, both formatters and the locale provider; the cache is left for
     * getCache to create on first use.
     */
    public LanguageManager() {
        if (service == null) {
            service = new DefaultLanguageService();
        }

        resourceFormatter = new ResourceFormatterImpl();
        templateFormatter = new TemplateFormatterImpl();
        localeProvider = new LocaleProviderImpl();
    }

    /**
     * Cache first, then the network. All fetched templates are cached, but only the first one's
     * text is used. A template found in neither throws LanguageException, on which
     * formatMessageWith gives the original text.
     */
    private CharSequence resolveText(String value) throws Exception {
        CharSequence text = getCachedString(localeProvider.getLanguage(), value);
        if (TextUtils.isEmpty(text)) {
            TemplateResponse response = fetchTemplate(value);
            if (response != null) {
                List<TemplateEntry> templateList = response.getTemplates(localeProvider.getLanguage());
                cacheTemplates(localeProvider.getLanguage(), templateList);
                // An empty template list leaves text empty, so the check below throws.
                text = templateList.size() > 0 ? templateList.get(0).getText() : text;
            }
        }
        if (TextUtils.isEmpty(text)) {
            throw new LanguageException("no template " + value);
        }
        return text;
    }

    private Observable<CharSequence> resolveTextObservable(final String value) {
        // An empty reference emits an empty string without touching the cache or the network.
        if (TextUtils.isEmpty(value)) {
            return Observable.just("");
        }

        return Observable.create(new Observable.OnSubscribe<CharSequence>() {
            @Override
            public void call(Subscriber<? super CharSequence> subscriber) {
                CharSequence text = null;
                try {
                    text = resolveText(value);
                    subscriber.onNext(text);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();

                    // The error reaches the zip in formatMessageWith, whose onErrorResumeNext then
                    // substitutes the original text.
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * getCache resets the shared cache first if it currently holds another language, so the
     * strings land under the given language.
     */
    public void saveStrings(String language, List<StringEntry> strings) {
        LanguageCache cache = getCache(language);
        cache.saveStrings(strings);
    }

    /**
     * On subscription, fetches strings for the ids in the current language and emits an id-to-text
     * map, completing afterwards unless the response is malformed.
     */
    private Observable<Map<String, String>> fetchResources(final String[] ids){
        return Observable.create(new Observable.OnSubscribe<Map<String, String>>() {
            @Override
            public void call(Subscriber<? super Map<String, String>> subscriber) {
                String language = localeProvider.getLanguage();

                // Removes duplicates while keeping first-seen order, e.g. {"a","b","a"} becomes
                // {"a","b"} before the batch request.
                List<String> list = new ArrayList<String>();
                for (String id : ids) {
                    if (!list.contains(id)) {
                        list.add(id);
                    }
                }
                String[] result = new String[list.size()];
                for (int i = 0, len = list.size(); i < len; i++) {
                    result[i] = list.get(i);
                }

                ResourceResponse response = null;
                try {
                    response = fetchStrings(result);
                } catch (ProxyException e) {
                    e.printStackTrace();
                }

                if (response != null) {
                    // Tags the response with the language read at subscription time before its
                    // strings are saved under that language.
                    response.setLanguage(language);
                    if (response.getResourceMap() == null || response.getStrings() == null) {
                        // A response lacking either the map or the string list is treated as a
                        // failure rather than cached.
                        throw new LanguageException("parsStringList error");
                    }
                    saveStrings(language, response.getStrings());
                    subscriber.onNext(response.getResourceMap());
                } else {
                    // Emitting an empty map still lets the zip in formatMessageWith produce a
                    // result.
                    subscriber.onNext(new HashMap<String, String>());
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Double-checked locking: the locked second check stops two threads from each creating an
     * instance.
     */
    public static LanguageManager getInstance() {
        if (instance == null) {
            synchronized (LanguageManager.class) {
                if (instance == null) {
                    instance = new LanguageManager();
                }
            }
        }
        return instance;
    }

    @NonNull
    protected LanguageCache getCache(String language) {
        // A null or empty language falls back to the language code of Locale.CHINA ("zh").
        String currentLanguage = Locale.CHINA.getLanguage();
        if (TextUtils.isEmpty(language)) {
            language = currentLanguage;
        }
        // Only one cache object exists; a request for another language resets it in place, so
        // callers for different languages share and reset the same object.
        if (cache == null) {
            cache = new LocalLanguageCache(language);
        } else {
            if (!language.equals(cache.getLanguage())) {
                cache.reset(language);
            }
        }

        return cache;
    }

    /**
     * Null is ignored, so the service set in the constructor stays in place.
     */
    public void setService(LanguageService service) {
        if (service == null) return;
        this.service = service;
    }

    public void setCache(LanguageCache cache) {
        if (cache == null) return;
        this.cache = cache;
    }

    public void setLocaleProvider(LocaleProvider localeProvider) {
        if (localeProvider == null) return;
        this.localeProvider = localeProvider;
    }

    protected ResourceResponse fetchStrings(String[] stringIdList) throws ProxyException {
        return service.fetchResources(stringIdList);
    }

    /**
     * Wraps the single reference in a one-element array for the batch service call.
     */
    protected TemplateResponse fetchTemplate(String ref) throws ProxyException {
        String[] refList = new String[1];
        refList[0] = ref;
        return service.fetchTemplates(refList);
    }

    protected Map<String, String> getCachedResources(String language, String[] keys) {
        LanguageCache cache = getCache(language);
        return cache.getResources(keys);
    }

    protected void cacheTemplates(String language, List<TemplateEntry> templates) {
        LanguageCache cache = getCache(language);
        cache.addTemplates(templates);
    }

    /**
     * Used by both the synchronous path and resolveText; an empty result counts as not cached.
     */
    protected String getCachedString(String language, String ref) {
        LanguageCache cache = getCache(language);
        return cache.getString(ref);
    }

    public Observable<Pair<Boolean, CharSequence>> formatMessage(MessageHeader_LanguageTemplate languageTemplate,
                                                                 CharSequence text, MessageHeader_SupportLanguage supportLanguage,
                                                                 MessageHeader_LanguageResource languageResource) {

        return formatMessageWith(languageTemplate, text, supportLanguage, languageResource, resourceFormatter, templateFormatter);
    }

    /**
     * The Boolean in each pair marks final text: true means no further pair follows, false marks
     * the provisional original text.
     */
    public Observable<Pair<Boolean, CharSequence>> formatMessageWith(MessageHeader_LanguageTemplate languageTemplate,
                                                                     CharSequence text,
                                                                     MessageHeader_SupportLanguage supportLanguage,
                                                                     MessageHeader_LanguageResource languageResource,
                                                                     MessageFormatter templateFormatter, MessageFormatter resourceFormatter) {
        String currentLanguage = localeProvider.getLanguage();

        // Localization is skipped for a missing header or template, a current language that is the
        // default or unsupported, or a missing formatter; the original text is then emitted once,
        // as final, on the subscribing thread.
        if (supportLanguage == null ||
                supportLanguage.isDefaultLocale(currentLanguage) || languageTemplate == null
                || TextUtils.isEmpty(languageTemplate.getValue()) || !supportLanguage.isSupportLocal(currentLanguage)
                || templateFormatter == null || resourceFormatter == null) {
            return Observable.just(Pair.create(true, text)).
                    subscribeOn(Schedulers.immediate()).
                    observeOn(Schedulers.immediate());
        }

        // A missing resource header is replaced by a default one, so the id list and resource map
        // below can still be read.
        if (languageResource == null) {
            languageResource = new MessageHeader_LanguageResource();
        }

        CharSequence templateRef = languageTemplate.getValue();
        CharSequence cachedText = getCachedString(currentLanguage, templateRef.toString());
        String[] stringIdList = new String[languageResource.getResIds().size()];
        languageResource.getResIds().toArray(stringIdList);

        final Map<String, String> cachedStringMap = getCachedResources(currentLanguage, stringIdList);
        // The cache path needs the cached template plus one non-null cached value per resource id.
        // For example, two ids with a two-entry map and no nulls qualify, while a one-entry map
        // falls through to the network path.
        if (!TextUtils.isEmpty(cachedText) && cachedStringMap != null && cachedStringMap.size() == languageResource.getResIds().size()
                && !cachedStringMap.containsValue(null)) {
            final MessageHeader_LanguageResource finalResource = languageResource;
            // Runs synchronously: the header's own resource map is applied to the cached template
            // first, then the cached strings.
            return Observable.just(cachedText.toString()).map(new Func1<String, CharSequence>() {
                @Override
                public CharSequence call(String originalText) {
                    return resourceFormatter.format(originalText, finalResource.getResourceMap());
                }
            }).map(new Func1<CharSequence, CharSequence>() {
                @Override
                public CharSequence call(CharSequence stringWithResource) {
                    return templateFormatter.format(stringWithResource, cachedStringMap);
                }
            }).map(new Func1<CharSequence, Pair<Boolean, CharSequence>>() {
                @Override
                public Pair<Boolean, CharSequence> call(CharSequence stringWithTemplate) {
                    return Pair.create(true, stringWithTemplate);
                }
            }).subscribeOn(Schedulers.immediate()).
                    observeOn(Schedulers.immediate());
        }

        final MessageHeader_LanguageResource finalResource1 = languageResource;
        // Zip waits for the resolved template, already formatted with the header's resource map,
        // and for the fetched string map, then formats the one with the other.
        Observable<Pair<Boolean, CharSequence>> observable = Observable.zip(resolveTextObservable(templateRef.toString())
                        .map(new Func1<CharSequence, CharSequence>() {
                            @Override
                            public CharSequence call(CharSequence stringResId) {
                                Map<String, String> resourceMap = finalResource1.getResourceMap();
                                return resourceFormatter.format(stringResId, resourceMap);
                            }
                        }),
                fetchResources(stringIdList),
                new Func2<CharSequence, Map<String, String>, CharSequence>() {
                    @Override
                    public CharSequence call(CharSequence template, Map<String, String> stringMap) {
                        return templateFormatter.format(template, stringMap);
                    }
                }).map(new Func1<CharSequence, Pair<Boolean, CharSequence>>() {
            @Override
            public Pair<Boolean, CharSequence> call(CharSequence stringWithTemplate) {
                return Pair.create(true, stringWithTemplate);
            }
        }).onErrorResumeNext(new Func1<Throwable, Observable<? extends Pair<Boolean, CharSequence>>>() {
            @Override
            public Observable<? extends Pair<Boolean, CharSequence>> call(Throwable throwable) {
                // Any failure, such as a missing template, ends with the original text marked
                // final, so subscribers are not left holding only the provisional pair.
                return Observable.just(Pair.create(true, text));
            }
        })
                .subscribeOn(ExecutorProvider.getExecutor().getScheduler())
                .observeOn(AndroidSchedulers.mainThread());

        // The original text is emitted first, followed by the localized text once it is loaded
        return Observable.merge(Observable.just(Pair.create(false, text)), observable);
    }


    /**
     * Unchecked, so fetchResources can throw it inside an OnSubscribe call that declares no
     * exceptions.
     */
    public static class LanguageException extends RuntimeException {
        public LanguageException(String detailMessage) {
            super(detailMessage);
        }
    }
}
