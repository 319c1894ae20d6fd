/*
 * Gives static access to VK API calls through a Retrofit interface that is built once, with an
 * RxJava2 call adapter and a Gson converter over a plain OkHttp client. getVkPost runs the request
 * on the io scheduler and maps the raw response to a VkPost with VkPostResponseMapper. The private
 * constructor throws, so the class is used only through its static members.
 */
package ru.syvovio.client.model.network_old;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import ru.syvovio.client.model.network_old.value.vk.VkPost;
import ru.syvovio.client.model.network_old.value.vk.VkPostResponseMapper;

public class VkFacade {

    private static final String VK_API_URL = "https://api.vk.com/method/";
    /**
     * Created during static initialisation, before any getVkPost call can use it.
     */
    private static final VkApi VK_API = createApi();

    private VkFacade() {
        throw new AssertionError("Cannot instantiate class!");
    }

    private static VkApi createApi() {
        return new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(new OkHttpClient().newBuilder().build())
                .baseUrl(VK_API_URL)
                .build()
                .create(VkApi.class);
    }

    public static Single<VkPost> getVkPost(String postId) {
        // subscribeOn moves the network call onto an io thread, and the mapping step runs on that
        // same thread; the request starts only when the Single is subscribed.
        return VK_API.getPostById(postId)
                     .subscribeOn(Schedulers.io())
                     .map(rsp -> new VkPostResponseMapper(rsp).toDto());
    }
}
